/*
 * Replacement for xUtils 2's WhereBuilder, written from this app's calls.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * One condition "column op ?" with its value bound as a parameter.
 */
public class WhereBuilder {
    private final String mColumn;
    private final String mOp;
    private final Object mValue;

    private WhereBuilder(String column, String op, Object value) {
        mColumn = column;
        mOp = op;
        mValue = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    /** The condition with a ? placeholder, e.g. "user_name" = ?. */
    public String getSql() {
        return "\"" + mColumn + "\" " + mOp + " ?";
    }

    /** The bound value as text (SQLite compares it with the column's affinity). */
    public String getArg() {
        return String.valueOf(mValue);
    }
}
