/*
 * Stand-in for xUtils' Selector (the xUtils library is not served): a SELECT on one entity class,
 * with every value bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        return and(column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append(' ');
        // The in operator accepts only an Iterable here, and any other value throws
        // ClassCastException, whereas xUtils' WhereBuilder also accepts an array for in and
        // handles between.
        if ("in".equalsIgnoreCase(op)) {
            StringBuilder marks = new StringBuilder();
            for (Object item : (Iterable<?>) value) {
                marks.append(marks.length() > 0 ? ",?" : "?");
                args.add(toArg(item));
            }
            where.append("IN (").append(marks).append(')');
        } else {
            where.append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private static String toArg(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
