/*
 * Replacement for xUtils 2's SqlInfo, written from this app's calls.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SQL statement and the values bound to its ? placeholders, in order.
 */
public class SqlInfo {
    private String mSql;
    private final List<Object> mBindArgs = new ArrayList<Object>();

    public void setSql(String sql) {
        mSql = sql;
    }

    public void addBindArg(Object arg) {
        mBindArgs.add(arg);
    }

    public void addBindArgs(Object... args) {
        mBindArgs.addAll(Arrays.asList(args));
    }

    public String getSql() {
        return mSql;
    }

    public Object[] getBindArgs() {
        return mBindArgs.toArray();
    }
}
