package com.baidu.android.db.core;

import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a table from a {@link TableSchema} class: one column per public instance field, typed
 * from the field's type and constrained by the annotations below.
 */
public class DatabaseCreator {

    /** Schema version of a table class; a higher value than the recorded one upgrades the table. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version {
        int value();
    }

    /** Column default: longValue for long fields, intValue for the others. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Default {
        int intValue() default 0;

        long longValue() default 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface NotNull {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrimaryKey {
        boolean autoIncrement() default false;
    }

    /**
     * @param tableName the table to create, or null for the class's simple name
     */
    public static void createTable(SQLiteDatabase db, Class<? extends TableSchema> tableClass, String tableName) {
        if (tableName == null) {
            tableName = tableClass.getSimpleName();
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE [").append(tableName).append("] (");
        boolean first = true;
        for (Field field : tableClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            first = false;
            Class<?> type = field.getType();
            sql.append('[').append(field.getName()).append("] ").append(getColumnType(type));
            PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
            if (primaryKey != null) {
                sql.append(" PRIMARY KEY");
                if (primaryKey.autoIncrement()) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
            Default def = field.getAnnotation(Default.class);
            if (def != null) {
                sql.append(" DEFAULT ").append(type == long.class || type == Long.class ? def.longValue() : def.intValue());
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    private static String getColumnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
