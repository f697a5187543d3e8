/*
 * Exercises FileUtils in a temporary folder. It writes a string into a path whose parent folders
 * don't exist yet, reads it back, and copies it over a longer file. It deletes twice and saves and
 * loads objects as JSON. The loads cover a missing file, a class with a generic list, and a plain
 * String overwriting the same path.
 */
package com.baidu.homework.common.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    static class Record {
        String title;
        List<Integer> scores;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesReadsCopiesAndDeletesFiles() throws Exception {
        File text = new File(tmp.getRoot(), "new/dir/text.txt");
        // Neither "new" nor "dir" exists yet, so a true result means writeString created the
        // parent folders.
        assertTrue(FileUtils.writeString(text.getPath(), "hello"));
        assertEquals("hello", new String(FileUtils.readBytes(text)));

        File copy = new File(tmp.getRoot(), "copy.bin");
        assertTrue(FileUtils.writeBytes(copy.getPath(), new byte[] {9, 9, 9, 9, 9, 9}));
        FileUtils.copyFile(text, copy);
        assertArrayEquals(FileUtils.readBytes(text), FileUtils.readBytes(copy));

        assertTrue(FileUtils.deleteFile(copy));
        assertFalse(copy.exists());
        // Deleting a file that is already gone still returns true.
        assertTrue(FileUtils.deleteFile(copy));
    }

    @Test
    public void savesAndLoadsObjectsAsJson() {
        String path = new File(tmp.getRoot(), "record.json").getPath();
        // A path with no file loads as null rather than throwing.
        assertNull(FileUtils.loadObject(Record.class, path));
        Record record = new Record();
        record.title = "round 1";
        record.scores = Arrays.asList(3, 5);
        assertTrue(FileUtils.saveObject(record, path));
        Record loaded = FileUtils.loadObject(Record.class, path);
        assertEquals("round 1", loaded.title);
        // The list comes back holding Integers, because it equals Arrays.asList(3, 5), so the
        // field's generic type drove deserialization.
        assertEquals(Arrays.asList(3, 5), loaded.scores);
        // The same path is overwritten with another type, and a String round-trips as itself.
        assertTrue(FileUtils.saveObject("plain text", path));
        assertEquals("plain text", FileUtils.loadObject(String.class, path));
    }
}
