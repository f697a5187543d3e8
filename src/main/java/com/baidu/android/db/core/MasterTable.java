/*
 * Row layout of the master table: each table's name and stored version.
 */
package com.baidu.android.db.core;

public class MasterTable extends TableSchema {
    @DatabaseCreator.NotNull
    public String tableName;

    @DatabaseCreator.Default(intValue = 1)
    @DatabaseCreator.NotNull
    public int version;
}
