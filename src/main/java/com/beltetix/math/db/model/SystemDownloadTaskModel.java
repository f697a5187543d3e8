/*
 * Table schema for a download task: id is a primary key without auto-increment, type and time
 * default to 0, and equality and hashing use only id.
 */
package com.beltetix.math.db.model;

import com.baidu.android.db.core.DatabaseCreator.Default;
import com.baidu.android.db.core.DatabaseCreator.PrimaryKey;
import com.baidu.android.db.core.DatabaseCreator.Version;
import com.baidu.android.db.core.TableSchema;

@Version(1)
public class SystemDownloadTaskModel extends TableSchema {
    @PrimaryKey(autoIncrement = false)
    public long id;
    public String url;
    @Default(intValue = 0)
    public int type;
    public String extra;
    @Default(longValue = 0)
    public long time;

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        SystemDownloadTaskModel srcItem = (SystemDownloadTaskModel) o;
        result &= srcItem.id == id;
        return result;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32-bit halves of the id, so id 0x100000002 hashes to 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }
}
