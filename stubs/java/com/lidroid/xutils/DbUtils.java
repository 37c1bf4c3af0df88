/*
 * Replacement for xUtils 2's DbUtils, written from this app's calls.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entity objects in a SQLite database, one table per class. The table is named as the
 * class's simple name, with one column per non-static, non-transient field of type int, long,
 * short, byte, boolean, float, double or String (superclasses included), named as the field. The
 * field "_id" (or else "id") is the INTEGER PRIMARY KEY AUTOINCREMENT; save leaves it out and
 * sets the new row id on the object. The table is created when first used. The database is
 * opened and closed around each call; every failure is thrown as a DbException.
 */
public class DbUtils {
    private final Context mContext;
    private final String mDbName;

    private DbUtils(Context context, String dbName) {
        mContext = context;
        mDbName = dbName;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }

    /** Inserts the entity and sets its id field to the new row id. */
    public void save(final Object entity) throws DbException {
        run(entity.getClass(), new Op<Void>() {
            @Override
            public Void run(SQLiteDatabase db) throws Exception {
                Class<?> type = entity.getClass();
                Field id = idField(type);
                List<Field> fields = columns(type);
                fields.remove(id);
                long rowId = db.insertOrThrow(table(type), null, values(entity, fields));
                if (id != null) {
                    if (id.getType() == long.class) {
                        id.setLong(entity, rowId);
                    } else {
                        id.setInt(entity, (int) rowId);
                    }
                }
                return null;
            }
        });
    }

    /** All rows matching the selector, in insertion order; an empty list when none. */
    public <T> List<T> findAll(final Selector selector) throws DbException {
        return run(selector.getEntityType(), new Op<List<T>>() {
            @Override
            public List<T> run(SQLiteDatabase db) throws Exception {
                return query(db, selector, null);
            }
        });
    }

    /** The first row matching the selector, or null when none. */
    public <T> T findFirst(final Selector selector) throws DbException {
        return run(selector.getEntityType(), new Op<T>() {
            @Override
            public T run(SQLiteDatabase db) throws Exception {
                List<T> list = query(db, selector, "1");
                return list.isEmpty() ? null : list.get(0);
            }
        });
    }

    /**
     * Writes the named columns (all but the id when none are named) of the entity into the rows
     * matching where.
     */
    public void update(final Object entity, final WhereBuilder where, final String... columns)
            throws DbException {
        run(entity.getClass(), new Op<Void>() {
            @Override
            public Void run(SQLiteDatabase db) throws Exception {
                Class<?> type = entity.getClass();
                db.update(table(type), values(entity, updateFields(type, columns)),
                        where.getSql(), new String[] { where.getArg() });
                return null;
            }
        });
    }

    /** Like update(entity, where, columns), matching the row by the entity's id field. */
    public void update(final Object entity, final String... columns) throws DbException {
        run(entity.getClass(), new Op<Void>() {
            @Override
            public Void run(SQLiteDatabase db) throws Exception {
                Class<?> type = entity.getClass();
                Field id = idField(type);
                db.update(table(type), values(entity, updateFields(type, columns)),
                        "\"" + id.getName() + "\" = ?",
                        new String[] { String.valueOf(id.get(entity)) });
                return null;
            }
        });
    }

    /**
     * Runs the statement with its bound values. A DELETE on a table that does not exist yet
     * deletes nothing and succeeds (tables are only created when an entity class is used).
     */
    public void execNonQuery(final SqlInfo sqlInfo) throws DbException {
        run(null, new Op<Void>() {
            @Override
            public Void run(SQLiteDatabase db) throws Exception {
                try {
                    db.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
                } catch (SQLiteException e) {
                    boolean delete = sqlInfo.getSql().trim().toLowerCase().startsWith("delete");
                    if (!delete || e.getMessage() == null
                            || !e.getMessage().contains("no such table")) {
                        throw e;
                    }
                }
                return null;
            }
        });
    }

    private interface Op<R> {
        R run(SQLiteDatabase db) throws Exception;
    }

    /** Opens the database, creates the entity's table if needed, runs op and closes. */
    private <R> R run(Class<?> entityType, Op<R> op) throws DbException {
        SQLiteDatabase db = null;
        try {
            db = mContext.openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
            if (entityType != null) {
                createTable(db, entityType);
            }
            return op.run(db);
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                .append(" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(f.getName()).append("\" ");
            if (f.equals(id)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (f.getType() == String.class) {
                sql.append("TEXT");
            } else if (f.getType() == float.class || f.getType() == double.class) {
                sql.append("REAL");
            } else {
                sql.append("INTEGER");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> query(SQLiteDatabase db, Selector selector, String limit)
            throws Exception {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        Cursor cursor = db.query(table(type), null, where == null ? null : where.getSql(),
                where == null ? null : new String[] { where.getArg() }, null, null, null, limit);
        List<T> list = new ArrayList<T>();
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0) {
                        read(cursor, index, entity, f);
                    }
                }
                list.add((T) entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void read(Cursor cursor, int index, Object entity, Field f) throws Exception {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(entity, cursor.getString(index));
        } else if (t == int.class) {
            f.setInt(entity, cursor.getInt(index));
        } else if (t == long.class) {
            f.setLong(entity, cursor.getLong(index));
        } else if (t == short.class) {
            f.setShort(entity, cursor.getShort(index));
        } else if (t == byte.class) {
            f.setByte(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class) {
            f.setBoolean(entity, cursor.getInt(index) != 0);
        } else if (t == float.class) {
            f.setFloat(entity, cursor.getFloat(index));
        } else {
            f.setDouble(entity, cursor.getDouble(index));
        }
    }

    private static ContentValues values(Object entity, List<Field> fields) throws Exception {
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            Object v = f.get(entity);
            String name = "\"" + f.getName() + "\"";
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else {
                values.put(name, ((Number) v).longValue());
            }
        }
        return values;
    }

    /** The named columns, or every column but the id when none are named. */
    private static List<Field> updateFields(Class<?> type, String[] columns) {
        List<Field> fields = columns(type);
        if (columns.length == 0) {
            fields.remove(idField(type));
            return fields;
        }
        Set<String> names = new HashSet<String>(Arrays.asList(columns));
        List<Field> picked = new ArrayList<Field>();
        for (Field f : fields) {
            if (names.contains(f.getName())) {
                picked.add(f);
            }
        }
        return picked;
    }

    private static String table(Class<?> type) {
        return "\"" + type.getSimpleName() + "\"";
    }

    /** The field "_id", or else "id"; null when the class has neither. */
    private static Field idField(Class<?> type) {
        Field id = null;
        for (Field f : columns(type)) {
            if (f.getName().equals("_id")) {
                return f;
            }
            if (f.getName().equals("id")) {
                id = f;
            }
        }
        return id;
    }

    /** The column fields of the class and its superclasses, made accessible. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || !isColumnType(f.getType()) || !seen.add(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isColumnType(Class<?> t) {
        return t == String.class || t == int.class || t == long.class || t == short.class
                || t == byte.class || t == boolean.class || t == float.class
                || t == double.class;
    }
}
