/*
 * Reports each database operation as one "DATABASE" event through
 * StatisticsManager.reportStateTags, passed as alternating key and value strings. "type" names the
 * operation, "tb" the table and "d" the duration in milliseconds. Depending on the method, "size"
 * adds an item count, "suc" a success flag and "q" the query text. Numbers and booleans are turned
 * into strings with String.valueOf before they are sent.
 */
package com.baidu.android.db.core;

import com.baidu.homework.common.statistics.StatisticsManager;

public class PerformanceLogger {
    /**
     * Query events carry the result count and query text, but no success flag.
     */
    public void logQuery(String tableName, long durationMs, String query, int itemsCount) {
        StatisticsManager.reportStateTags("DATABASE", "type", "query", "tb", tableName, "d",
                String.valueOf(durationMs), "size", String.valueOf(itemsCount), "q", query);
    }

    public void logReplaceSingle(String tableName, long durationMs, boolean succeed) {
        StatisticsManager.reportStateTags("DATABASE", "type", "replaceSingle", "tb", tableName, "d",
                String.valueOf(durationMs), "suc", String.valueOf(succeed));
    }

    public void logReplace(String tableName, long durationMs, int itemsCount, boolean succeed) {
        StatisticsManager.reportStateTags("DATABASE", "type", "replace", "tb", tableName, "d",
                String.valueOf(durationMs), "size", String.valueOf(itemsCount), "suc", String.valueOf(succeed));
    }

    public void logInsertSingle(String tableName, long durationMs, boolean succeed) {
        StatisticsManager.reportStateTags("DATABASE", "type", "insertSingle", "tb", tableName, "d",
                String.valueOf(durationMs), "suc", String.valueOf(succeed));
    }

    public void logInsertAndGetSingle(String tableName, long durationMs, boolean succeed) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "insertAndGetSingle", "tb", tableName, "d",
                String.valueOf(durationMs), "suc", String.valueOf(succeed));
    }

    public void logInsert(String tableName, long durationMs, int itemsCount, boolean succeed) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "insert", "tb", tableName, "d",
                String.valueOf(durationMs), "size", String.valueOf(itemsCount), "suc", String.valueOf(succeed));
    }

    /**
     * Deletes with a condition send the query text and affected count instead of a success flag.
     */
    public void logDelete(String tableName, long durationMs, String query, int itemsCount) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "delete", "tb", tableName, "d",
                String.valueOf(durationMs), "size", String.valueOf(itemsCount), "q", query);
    }

    public void logDeleteSingle(String tableName, long durationMs, boolean succeed) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "deleteSingle", "tb", tableName, "d",
                String.valueOf(durationMs), "suc", String.valueOf(succeed));
    }

    /**
     * Only the table and duration are sent; there is no count or success field.
     */
    public void logDeleteAll(String tableName, long durationMs) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "deleteAll", "tb", tableName, "d",
                String.valueOf(durationMs));
    }

    public void logUpdateSingle(String tableName, long durationMs, boolean succeed) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "updateSingle", "tb", tableName, "d",
                String.valueOf(durationMs), "suc", String.valueOf(succeed));
    }

    public void logUpdate(String tableName, long durationMs, int itemsCount, boolean succeed) {
    	StatisticsManager.reportStateTags("DATABASE", "type", "update", "tb", tableName, "d",
                String.valueOf(durationMs), "size", String.valueOf(itemsCount), "suc", String.valueOf(succeed));
    }
}
