/*
 * Checks the download task table's insert, replace, update, query and delete helpers on the
 * database that the application set up with the version 1 model. It then simulates an upgrade.
 * Running DatabaseManager.init again with a same-named model marked @Version(2) and carrying one
 * extra column must keep the existing rows, record version 2 in MasterTable, fill the new column
 * with its default and leave the table writable. Every step sits in one test because later
 * assertions depend on the rows that earlier steps leave behind.
 */
package com.beltetix.math.db.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.baidu.android.db.core.DatabaseCreator.Default;
import com.baidu.android.db.core.DatabaseCreator.PrimaryKey;
import com.baidu.android.db.core.DatabaseCreator.Version;
import com.baidu.android.db.core.DatabaseManager;
import com.baidu.android.db.core.TableSchema;
import com.beltetix.math.db.model.SystemDownloadTaskModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemDownloadTaskTableTest {
    /** The next version of the model: same table name, one column added. */
    static class V2 {
        @Version(2)
        public static class SystemDownloadTaskModel extends TableSchema {
            /**
             * The caller supplies the id and nothing generates it, so inserting a repeated id
             * fails.
             */
            @PrimaryKey(autoIncrement = false)
            public long id;
            public String url;
            @Default(intValue = 0)
            public int type;
            public String extra;
            @Default(longValue = 0)
            public long time;
            @Default(intValue = 3)
            public int retries;
        }
    }

    /**
     * Builds a row whose time is derived from its id: id 3 gives 1003.
     */
    private static SystemDownloadTaskModel task(long id, String url, int type) {
        SystemDownloadTaskModel task = new SystemDownloadTaskModel();
        task.id = id;
        task.url = url;
        task.type = type;
        task.time = 1000 + id;
        return task;
    }

    @Test
    public void writesQueriesAndKeepsRowsAcrossAnUpgrade() {
        // The application has run DatabaseManager.init with the version 1 model.
        assertTrue(SystemDownloadTaskTable.insert(task(1, "http://h/a", 1)));
        // This row uses the same primary key as the row just inserted, so the insert is rejected
        // and returns false.
        assertFalse(SystemDownloadTaskTable.insert(task(1, "http://h/dup", 1)));
        assertEquals("http://h/b", SystemDownloadTaskTable.insertAndGet(task(2, "http://h/b", 2)).url);
        // Overwrites the url of id 1 and adds id 3, which leaves rows 1, 2 and 3.
        assertTrue(SystemDownloadTaskTable.replace(Arrays.asList(task(1, "http://h/a2", 1), task(3, "http://h/c", 1))));

        // Only the listed extra column is written, for the row that matches id=3. The null url in
        // this object does not erase the stored url, as the query below shows.
        SystemDownloadTaskModel extra = task(3, null, 0);
        extra.extra = "{\"k\":1}";
        assertTrue(SystemDownloadTaskTable.update(extra, new String[] {"extra"}, "id=?", 3));
        // Selects rows with type 1, ordered by id. That gives ids 1 and 3, because id 2 has type
        // 2.
        List<SystemDownloadTaskModel> ones = SystemDownloadTaskTable.query("type=?", new Object[] {1}, "id");
        assertEquals(2, ones.size());
        assertEquals("http://h/a2", ones.get(0).url);
        assertEquals("http://h/c", ones.get(1).url);
        assertEquals("{\"k\":1}", ones.get(1).extra);

        // Deleting by primary key returns true the first time and false the second. A query that
        // matches no row returns null rather than an empty list.
        assertTrue(SystemDownloadTaskTable.deleteByPrimaryKey(task(2, null, 0)));
        assertFalse(SystemDownloadTaskTable.deleteByPrimaryKey(task(2, null, 0)));
        assertNull(SystemDownloadTaskTable.query("id=?", 2));

        // A higher @Version at the next init rebuilds the table, keeps its rows and records the version.
        ArrayList<Class<? extends TableSchema>> tables = new ArrayList<Class<? extends TableSchema>>();
        tables.add(V2.SystemDownloadTaskModel.class);
        DatabaseManager.init(RuntimeEnvironment.getApplication(), tables);

        // Rows 1 and 3 survive the rebuild; row 2 was already deleted.
        assertEquals(2, SystemDownloadTaskTable.queryAll().size());
        assertEquals("{\"k\":1}", SystemDownloadTaskTable.query("id=?", 3).get(0).extra);
        // MasterTable stores each table's schema version, keyed by table name.
        Cursor cursor = DatabaseManager.getDatabase().query("MasterTable", new String[] {"version"},
                "tableName=?", new String[] {"SystemDownloadTaskModel"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(0));
        cursor.close();
        // Row 1 existed before the retries column did, so it holds the @Default value 3.
        cursor = DatabaseManager.getDatabase().query("SystemDownloadTaskModel", new String[] {"retries"},
                "id=?", new String[] {"1"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(3, cursor.getInt(0));
        cursor.close();
        // The rebuilt table still accepts new rows.
        assertTrue(SystemDownloadTaskTable.insert(task(4, "http://h/d", 1)));
    }
}
