/*
 * Replacement for xUtils 2's Selector, written from this app's calls.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * A query on the table of an entity class, with at most one condition.
 */
public class Selector {
    private final Class<?> mEntityType;
    private WhereBuilder mWhere;

    private Selector(Class<?> entityType) {
        mEntityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        mWhere = WhereBuilder.b(column, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    /** The condition, or null for all rows. */
    public WhereBuilder getWhere() {
        return mWhere;
    }
}
