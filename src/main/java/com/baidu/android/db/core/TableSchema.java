package com.baidu.android.db.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table classes: the simple class name is the table name and the public fields are
 * its columns (see {@link DatabaseCreator}).
 */
public abstract class TableSchema {

    public void create(SQLiteDatabase db) {
        DatabaseCreator.createTable(db, getClass(), null);
    }

    /**
     * Rebuilds the table from the class's current fields and copies over the columns that the old
     * and the new version share; columns that are gone are dropped with their data.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tableName = getClass().getSimpleName();
        String tempName = tableName + "_upgrade";
        DatabaseCreator.createTable(db, getClass(), tempName);
        List<String> columns = getColumns(db, tempName);
        columns.retainAll(getColumns(db, tableName));
        if (!columns.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (String column : columns) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append('[').append(column).append(']');
            }
            db.execSQL("INSERT INTO [" + tempName + "] (" + names + ") SELECT " + names + " FROM ["
                    + tableName + "]");
        }
        db.execSQL("DROP TABLE [" + tableName + "]");
        db.execSQL("ALTER TABLE [" + tempName + "] RENAME TO [" + tableName + "]");
    }

    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info([" + tableName + "])", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
