package com.baidu.homework.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    /** A sparse file: its length counts, but it takes no disk space. */
    private static File file(File parent, String name, long length, long modified) throws IOException {
        parent.mkdirs();
        File f = new File(parent, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(length);
        raf.close();
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void makesRegisteredFoldersAndTrimsOldestFilesUntilUnderTarget() throws Exception {
        StorageDir dir = new StorageDir("trim_test", 1);
        assertNull(StorageManager.getDir(dir));
        StorageManager.registerDir(dir);
        File folder = StorageManager.getDir(dir);
        assertTrue(folder.isDirectory());
        assertEquals("trim_test", folder.getName());

        long target = (long) (folder.getFreeSpace() * 0.1f * dir.percent / 100f);
        // 2 GiB alone is over the target, and over the int range when summed.
        File oldest = file(new File(folder, "sub"), "a", 1L << 31, 1000000L);
        File middle = file(folder, "b", target / 2, 2000000L);
        File newest = file(folder, "c", 1024, 3000000L);

        StorageManager.trimCache(Collections.singletonList(dir));
        for (int i = 0; i < 100 && oldest.exists(); i++) {
            Thread.sleep(50);
        }
        // The trim thread holds the dir's lock until it is done with it.
        synchronized (dir) {
            assertFalse(oldest.exists());
            assertTrue(middle.exists());
            assertTrue(newest.exists());
        }
    }
}
