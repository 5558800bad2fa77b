/*
 * Stand-in for xUtils' DbUtils (the xUtils library is not served): a small ORM on
 * android.database.sqlite. A class maps to the table its @Table names, else to its full name with
 * dots as underscores; each declared non-static field is a column of that name, and the int field
 * "id" is the auto-increment key. A table is created when first written.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens the database; an existing file of another version is handed to the listener first. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // A fresh file reports version 0 and is only stamped with the new version. An older
            // file with no listener keeps its tables in this stub, whereas xUtils drops all tables
            // in that case.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)}) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> found = findAll(selector.limit(1));
        return found == null || found.isEmpty() ? null : (T) found.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        try (Cursor cursor = database.rawQuery(selector.toSql(tableName(type)), selector.getArgs())) {
            while (cursor.moveToNext()) {
                Object entity = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    public long count(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return 0;
        }
        try {
            return DatabaseUtils.queryNumEntries(database, tableName(entityType));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts a new row and sets the object's id to it. */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /** Replaces the row of the object's id, or inserts it when the id is not set. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    public void delete(Object entity) throws DbException {
        if (entity != null) {
            deleteById(entity.getClass(), idOf(entity));
        }
    }

    public void deleteById(Class<?> entityType, Object id) throws DbException {
        if (tableIsExist(entityType)) {
            execNonQuery("DELETE FROM " + tableName(entityType) + " WHERE id = ?", id);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(sql, new Object[0]);
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void execNonQuery(String sql, Object... args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                if (field.getName().equals("id") && (!replace || Integer.valueOf(0).equals(value))) {
                    continue;
                }
                if (value instanceof Date) {
                    values.put(field.getName(), ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
            beginTransaction();
            try {
                long rowId = database.insertWithOnConflict(tableName(type), null, values,
                        replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
                if (rowId < 0) {
                    throw new SQLException("insert into " + tableName(type) + " failed");
                }
                Field id = idField(type);
                if (id != null) {
                    id.set(entity, (int) rowId);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Class<?> type) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        String separator = "";
        for (Field field : columns(type)) {
            sql.append(separator).append(field.getName()).append(' ').append(
                    field.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            separator = ", ";
        }
        execNonQuery(sql.append(')').toString());
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            // Only String, int, long, boolean and Date fields become columns and fields of any
            // other type are skipped, whereas xUtils also maps types such as float, double and
            // byte arrays through its column converters.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        return type == Date.class ? "DATETIME" : null;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (type == long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return type == Date.class ? new Date(cursor.getLong(index)) : cursor.getString(index);
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            // Only an int field named id is taken as the key, whereas xUtils also accepts a field
            // marked @Id or one named _id.
            if (field.getName().equals("id") && field.getType() == int.class) {
                return field;
            }
        }
        return null;
    }

    private static Object idOf(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
