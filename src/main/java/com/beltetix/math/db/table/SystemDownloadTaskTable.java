/*
 * Static data-access helpers for the download task table. Every write turns a
 * SystemDownloadTaskModel into ContentValues with getContentValues. Every read turns cursor rows
 * back into models with getModelByCursor, inside the one full query method that the other query
 * overloads delegate to. Each operation gets the database from DatabaseManager and returns a
 * failure value when it is not open. On the paths that reach the database, it times itself with
 * SystemClock.elapsedRealtime and reports the duration to the performance logger. Every public
 * method is static synchronized or delegates to the synchronized full query, so calls serialize on
 * the class monitor.
 */
package com.beltetix.math.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.SystemClock;

import com.baidu.android.db.core.DatabaseManager;
import com.beltetix.math.db.model.SystemDownloadTaskModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemDownloadTaskTable {

    /**
     * Resolves to the model class's simple name, so renaming SystemDownloadTaskModel changes the
     * table that every statement here targets.
     */
    public static final String TABLE_NAME = SystemDownloadTaskModel.class.getSimpleName();
    /**
     * Column names equal to the model's field names; getContentValues and getModelByCursor pair
     * each constant with the field of the same name.
     */
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String EXTRA = "extra";
    public static final String TIME = "time";

    /**
     * Single-placeholder match on id, used by the primary-key update and delete methods, which
     * bind obj.id as its only argument.
     */
    private static final String PRIMARY_KEY_WHERE = ID
            + " =? ";

    /**
     * Turns bind arguments into the strings the SQLite API takes. Booleans become "1" or "0" and
     * everything else goes through String.valueOf, so (true, 5L, "a") yields ["1", "5", "a"]. A
     * null or empty array returns null, which the database calls accept as no arguments.
     */
    private static String[] getConvertedArgs(Object... args) {
        String[] retArgs = null;
        if (args != null && args.length > 0) {
            retArgs = new String[args.length];
            int index = 0;
            for (Object arg : args) {
                if (arg instanceof Boolean) {
                    if ((Boolean) arg) {
                        retArgs[index] = "1";
                    } else {
                        retArgs[index] = "0";
                    }
                } else {
                    retArgs[index] = String.valueOf(arg);
                }
                index++;
            }
        }
        return retArgs;
    }

    /**
     * Builds the column values for a write. A null includeColumn puts all five columns. Otherwise
     * only columns named in the array are put and unknown names are ignored, so {"url", "time"}
     * yields just url and time. A null obj throws NullPointerException, and every caller catches
     * that in its own exception handling.
     */
    private static ContentValues getContentValues(SystemDownloadTaskModel obj, String[] includeColumn) {
        ContentValues values = new ContentValues();
        List<String> includeColumnList = null;
        if (includeColumn != null) {
            includeColumnList = Arrays.asList(includeColumn);
        }
        if ((includeColumnList == null || includeColumnList.contains(ID))) {
            // When every column is included, id is put as well, so a full update also writes
            // obj.id into the primary key column.
            values.put(ID, obj.id);
        }
        if ((includeColumnList == null || includeColumnList.contains(URL))) {
            values.put(URL, obj.url);
        }
        if ((includeColumnList == null || includeColumnList.contains(TYPE))) {
            values.put(TYPE, obj.type);
        }
        if ((includeColumnList == null || includeColumnList.contains(EXTRA))) {
            values.put(EXTRA, obj.extra);
        }
        if ((includeColumnList == null || includeColumnList.contains(TIME))) {
            values.put(TIME, obj.time);
        }
        return values;
    }

    /**
     * Copies the current cursor row into a new model. A column missing from the result set (for
     * example when the query selected only some columns), or a column holding SQL NULL, leaves
     * that field at its Java default of 0 or null. Any exception while reading returns null, and
     * query skips that row.
     */
    private static SystemDownloadTaskModel getModelByCursor(Cursor cursor) {
        SystemDownloadTaskModel model = new SystemDownloadTaskModel();
        try {
            int columnIndex = 0;
            columnIndex = cursor.getColumnIndex(ID);
            // getColumnIndex returns -1 for a column that is not in the result set, so this guard
            // prevents reading at an invalid index.
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                model.id = cursor.getLong(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(URL);
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                model.url = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(TYPE);
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                model.type = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(EXTRA);
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                model.extra = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(TIME);
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                model.time = cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * 替换一行数据
     *
     * @return true：替换成功；false：替换失败
     */
    public static synchronized boolean replace(SystemDownloadTaskModel obj) {
        // Writes the row through replaceOrThrow, which replaces any existing row it conflicts
        // with. Success means a positive row id. An exception is printed and leaves rowId at -1,
        // giving false. A failure while building values, such as a null obj, returns false before
        // anything is logged, and so does a closed database.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        ContentValues values;
        try {
            values = getContentValues(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!database.isOpen()) {
            return result;
        }
        long rowId = -1;
        try {
            rowId = database
                    .replaceOrThrow(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logReplaceSingle(TABLE_NAME, endTime - beginTime, rowId > 0
        );
        result = rowId > 0;
        return result;
    }

    /**
     * 替换多行数据
     *
     * @return true：替换成功；false：替换失败
     */
    public static synchronized boolean replace(List<SystemDownloadTaskModel> objs) {
        // Replaces every model inside one transaction and returns true only when all of them
        // succeed. A null or empty list, or a closed database, returns false without logging.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (objs == null || objs.size() == 0) {
            return result;
        }
        if (!database.isOpen()) {
            return result;
        }
        long rowId = -1;
        int successCount = 0;
        // The commit happens only if the loop finishes. The early returns below skip
        // setTransactionSuccessful while the finally still ends the transaction, so one bad
        // element rolls back the rows already replaced and returns without logging.
        database.beginTransaction();
        try {
            for (SystemDownloadTaskModel obj : objs) {
                ContentValues values;
                try {
                    values = getContentValues(obj, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                rowId = database
                        .replaceOrThrow(TABLE_NAME, null, values);
                if (rowId > 0) {
                    successCount++;
                } else {
                    return false;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception from replaceOrThrow also rolls back, then falls through to logging with
            // successCount below objs.size(). For three models where the second throws,
            // successCount is 1 and the result is false.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logReplace(TABLE_NAME, endTime - beginTime, objs.size(),
                successCount == objs.size());
        // The result and the logged flag both require every element to be counted, which happens
        // only when the loop ran to the end without an exception.
        result = successCount == objs.size();
        return result;
    }

    /**
     * 插入一行数据并返回新增的数据
     *
     * @return 插入的数据
     */
    public static synchronized SystemDownloadTaskModel insertAndGet(SystemDownloadTaskModel obj) {
        // Inserts the model and reads the stored row back in the same transaction, committing only
        // when the read-back returns a list. Otherwise endTransaction rolls the insert back and
        // null is returned. Exceptions from insertOrThrow are not caught here, so they reach the
        // caller after the finally has ended the transaction.
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        ContentValues values;
        try {
            values = getContentValues(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (database.isOpen()) {
            database.beginTransaction();
            SystemDownloadTaskModel value = null;
            try {
                long rowId;
                rowId = database.insertOrThrow(TABLE_NAME, null,
                        values);
                if (rowId != -1) {
                    // _rowid_ is SQLite's built-in row id, so this selects the row just inserted.
                    // Calling the synchronized query is allowed because this thread already holds
                    // the class monitor, and query returns null when no row matches.
                    List<SystemDownloadTaskModel> list = query("_rowid_=?",
                            rowId);
                    if (list != null) {
                        // 设置数据库事务的标志,成功提交事务
                        database.setTransactionSuccessful();
                        value = list.get(0);
                    }
                }
            } finally {
                database.endTransaction();
            }
            long endTime = SystemClock.elapsedRealtime();
            DatabaseManager.getPerformanceLogger().logInsertAndGetSingle(TABLE_NAME,
                    endTime - beginTime, value != null);
            return value;
        }

        return null;
    }

    /**
     * 插入一行数据
     *
     * @return true：插入成功；false：插入失败
     */
    public static synchronized boolean insert(SystemDownloadTaskModel obj) {
        // Same flow as the single replace but through insertOrThrow. A row that conflicts with an
        // existing row's constraints throws and returns false instead of overwriting it as
        // replaceOrThrow would.
        boolean result = false;
        long bengingTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        ContentValues values;
        try {
            values = getContentValues(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!database.isOpen()) {
            return result;
        }
        long rowId = -1;
        try {
            rowId = database.insertOrThrow(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logInsertSingle(TABLE_NAME, endTime - bengingTime, rowId > 0);
        result = rowId > 0;
        return result;
    }

    /**
     * 插入多行数据
     *
     * @return true：插入成功；false：插入失败
     */
    public static synchronized boolean insert(List<SystemDownloadTaskModel> objs) {
        // Inserts all models in one transaction, following the same commit, rollback and logging
        // rules as the list replace. A throwing insert on any element rolls back the whole batch
        // and returns false.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (objs == null || objs.size() == 0) {
            return result;
        }
        if (!database.isOpen()) {
            return result;
        }
        long rowId = -1;
        int successCount = 0;
        database.beginTransaction();
        try {
            for (SystemDownloadTaskModel obj : objs) {
                ContentValues values;
                try {
                    values = getContentValues(obj, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                rowId = database.insertOrThrow(TABLE_NAME, null,
                        values);
                if (rowId > 0) {
                    successCount++;
                } else {
                    return false;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logInsert(TABLE_NAME, endTime - beginTime, objs.size(),
                successCount == objs.size());
        result = successCount == objs.size();
        return result;
    }

    /**
     * 更新数据库内容
     *
     * @param includedColumn column name to update the table
     * @return true：成功更新；false：更新失败
     */
    public static synchronized boolean update(SystemDownloadTaskModel obj, String[] includedColumn,
                                              String whereClause, Object... whereArgs) {
        // Updates the rows matching whereClause using the columns named in includedColumn, or all
        // five including id when it is null. It returns true only when exactly one row changed. A
        // clause matching three rows still updates all three, outside any transaction, yet returns
        // false, and matching no rows also returns false.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (obj == null || !database.isOpen()) {
            return result;
        }
        int rowNum = 0;
        String[] whereArgsInString = getConvertedArgs(whereArgs);
        try {
            rowNum = database.update(TABLE_NAME, getContentValues(obj, includedColumn), whereClause,
                    whereArgsInString);
            result = rowNum != 1 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logUpdateSingle(TABLE_NAME, endTime - beginTime, result);
        return result;
    }

    /**
     * 更新数据库内容
     *
     * @return true：成功更新；false：更新失败
     */
    public static synchronized boolean updateByPrimaryKey(SystemDownloadTaskModel obj) {
        // Rewrites all columns of the row whose id equals obj.id and returns true only when
        // exactly one row changed. An id that is not in the table updates nothing and returns
        // false.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (!database.isOpen() || obj == null) {
            return result;
        }
        int rowNum = 0;
        String whereClause = PRIMARY_KEY_WHERE;
        String[] whereArgs = new String[]{
                String.valueOf(obj.id),
        };
        try {
            rowNum = database.update(TABLE_NAME, getContentValues(obj, null),
                    whereClause, whereArgs);
            result = rowNum != 1 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logUpdateSingle(TABLE_NAME, endTime - beginTime, result);
        return result;
    }

    /**
     * 更新数据库内容
     *
     * @return 更新的行数
     */
    public static synchronized int updateByPrimaryKey(List<SystemDownloadTaskModel> obj) {
        // Updates each model by its id inside one transaction and returns the total number of rows
        // changed. Ids not in the table add 0, so the count can fall below the list size. The log
        // then marks the batch as not fully successful, but the transaction still commits.
        int updateNumber = 0;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (obj == null || obj.size() == 0) {
            return updateNumber;
        }
        if (!database.isOpen()) {
            return updateNumber;
        }
        String whereClause = PRIMARY_KEY_WHERE;
        // One argument array is reused: each iteration overwrites its single slot with the current
        // id before the update binds it.
        String[] whereArgs = new String[1];
        database.beginTransaction();
        try {
            for (SystemDownloadTaskModel obj2 : obj) {
                whereArgs[0] = String.valueOf(obj2.id);
                updateNumber += database.update(TABLE_NAME, getContentValues(obj2, null),
                        whereClause, whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception, including one from a null element, rolls back every update in the
            // batch and reports 0, even if earlier updates had already counted rows.
            e.printStackTrace();
            updateNumber = 0;
        } finally {
            database.endTransaction();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logUpdate(TABLE_NAME, endTime - beginTime,
                updateNumber, updateNumber == obj.size());
        return updateNumber;
    }

    /**
     * 删除数据库一行内容
     *
     * @return true：成功删除；false：删除失败
     */
    public static synchronized boolean deleteByPrimaryKey(SystemDownloadTaskModel obj) {
        // Deletes the row whose id equals obj.id and returns true only when exactly one row was
        // removed, so a missing id returns false.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (!database.isOpen() || obj == null) {
            return result;
        }
        int rowNum = 0;
        String whereClause = PRIMARY_KEY_WHERE;
        String[] whereArgs = new String[]{
                String.valueOf(obj.id),
        };
        try {
            rowNum = database.delete(TABLE_NAME, whereClause, whereArgs);
            result = rowNum != 1 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logDeleteSingle(TABLE_NAME, endTime - beginTime, result);
        return result;
    }

    /**
     * 删除所有数据库内容
     *
     * @return true：成功删除；false：删除失败
     */
    public static synchronized boolean deleteAll() {
        // Empties the table with a raw DELETE, with the table name quoted in brackets as SQLite
        // allows. A SQLException leaves result false and rolls back, and the duration is logged
        // either way.
        boolean result = false;
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (!database.isOpen()) {
            return result;
        }
        database.beginTransaction();
        try {
            database.execSQL("DELETE FROM [" + TABLE_NAME + "]");
            database.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        long endTime = SystemClock.elapsedRealtime();
        DatabaseManager.getPerformanceLogger().logDeleteAll(TABLE_NAME, endTime - beginTime);
        return result;
    }

    /**
     * 按条件删除数据库内容
     *
     * @return 删除的行数；数据库未打开时为-1
     */
    public static synchronized int delete(String whereClause, Object... whereArgs) {
        // Deletes the rows matching whereClause and returns how many were removed; a null
        // whereClause lets SQLiteDatabase.delete remove every row. The value stays -1 both when
        // the database is closed and when the delete throws; only the closed case skips logging.
        int result = -1;
        long beginTime = SystemClock.elapsedRealtime();
        String[] whereArgsInString = null;
        SQLiteDatabase database = DatabaseManager.getDatabase();
        if (!database.isOpen()) {
            return result;
        }
        whereArgsInString = getConvertedArgs(whereArgs);
        try {
            result = database.delete(TABLE_NAME, whereClause, whereArgsInString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        // The logged SQL text carries the clause with its '?' placeholders, not the bound values.
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE").append(" from ");
        sql.append(TABLE_NAME);
        sql.append(" where ").append(whereClause);
        DatabaseManager.getPerformanceLogger().logDelete(TABLE_NAME, endTime - beginTime, sql.toString(), result);
        return result;
    }

    /**
     * query all of current table
     */
    public static List<SystemDownloadTaskModel> queryAll() {
        // Reads every row with all columns. An empty table yields null, not an empty list, because
        // the full query creates the list only when the cursor has rows.
        return query(false, null, null, null, null, null, null, null);
    }

    /**
     * query models by selection
     *
     * @param selection     where conditions which use '?' as placeholder, like "key=? and type=?"
     * @param selectionArgs arguments to replace the '?' in selection
     */
    public static List<SystemDownloadTaskModel> query(String selection, Object... selectionArgs) {
        // Filters by selection only, with no distinct, column projection, grouping, ordering or
        // limit.
        return query(false, null, selection, selectionArgs, null, null, null,
                null);
    }

    /**
     * query models by selection and order by
     *
     * @param selection     where conditions which use '?' as placeholder, like "key=? and type=?"
     * @param selectionArgs arguments to replace the '?' in selection
     * @param orderBy       order by conditions, like "time aesc"
     */
    public static List<SystemDownloadTaskModel> query(String selection,
                                                      Object[] selectionArgs, String orderBy) {
        // Adds ordering to the selection query and leaves the limit unset.
        return query(false, null, selection, selectionArgs, null, null, orderBy,
                null);
    }

    /**
     * query models by selection, order by and limit
     *
     * @param selection     where conditions which use '?' as placeholder, like "key=? and type=?"
     * @param selectionArgs arguments to replace the '?' in selection
     * @param orderBy       order by conditions, like "time aesc"
     * @param limit         the limit of rows to return
     */
    public static List<SystemDownloadTaskModel> query(String selection,
                                                      Object[] selectionArgs, String orderBy, String limit) {
        // Passes limit through as SQL LIMIT text, so "10" returns at most ten rows.
        return query(false, null, selection, selectionArgs, null, null, orderBy,
                limit);
    }

    /**
     * query models by selection, return unique records according to the specified columns
     *
     * @param distinct      distinct or not
     * @param columns       columns to select
     * @param selection     where conditions which use '?' as placeholder, like "key=? and type=?"
     * @param selectionArgs arguments to replace the '?' in selection
     * @param groupBy       group the rows
     * @param having        having a condition
     * @param orderBy       order by conditions, like "time aesc"
     * @param limit         the limit of rows to return
     */
    public static synchronized List<SystemDownloadTaskModel> query(boolean distinct, String[] columns,
                                                                   String selection, Object[] selectionArgs, String groupBy,
                                                                   String having, String orderBy, String limit) {
        // Returns null when the database is closed, the query throws, the result is empty, or
        // walking the rows throws; otherwise it returns the rows that converted. Rows for which
        // getModelByCursor returned null are skipped, so the list can be shorter than the cursor
        // count.
        long beginTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database = DatabaseManager.getDatabase();
        List<SystemDownloadTaskModel> list = null;
        if (!database.isOpen()) {
            return list;
        }
        Cursor queryCursor = null;
        String[] selectionArgsInString = null;
        selectionArgsInString = getConvertedArgs(selectionArgs);
        try {
            queryCursor = database.query(distinct, TABLE_NAME, columns, selection,
                    selectionArgsInString, groupBy, having, orderBy, limit);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // This getCount() > 0 check is what makes an empty result return null instead of an
            // empty list.
            if (queryCursor != null && queryCursor.getCount() > 0) {
                list = new ArrayList<SystemDownloadTaskModel>();
                while (queryCursor.moveToNext()) {
                    SystemDownloadTaskModel obj = getModelByCursor(queryCursor);
                    if (obj != null) {
                        list.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        } finally {
            // Once created, the cursor is closed on every path, and a failure inside close is
            // swallowed.
            if (queryCursor != null) {
                try {
                    queryCursor.close();
                } catch (Exception e2) {
                    queryCursor = null;
                }
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        // buildQueryString rebuilds the SQL with '?' placeholders for the log, and the logged row
        // count is 0 when list is null.
        DatabaseManager.getPerformanceLogger().logQuery(TABLE_NAME, endTime - beginTime,
                SQLiteQueryBuilder.buildQueryString(distinct, TABLE_NAME, columns, selection, groupBy, having, orderBy,
                        limit), (list == null ? 0 : list.size()));
        return list;
    }
}
