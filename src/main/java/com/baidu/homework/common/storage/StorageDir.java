package com.baidu.homework.common.storage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A folder of the app's storage. percent is the share, in percent, of a tenth of the free space
 * that the folder may hold before StorageManager.trimCache deletes its oldest files; a value of 0
 * or less means it is never trimmed.
 */
public class StorageDir {
    public static final StorageDir CACHE = new StorageDir("cache", 50);
    public static final StorageDir PHOTO = new StorageDir("photo", 20);
    public static final StorageDir SHARE_DIR = new StorageDir("share", 10);
    public static final StorageDir IMAGE = new StorageDir("image", 20);

    /** The registered folders; StorageManager.registerDir adds to it. */
    public static final List<StorageDir> DIRS = new CopyOnWriteArrayList<StorageDir>(
            Arrays.asList(CACHE, PHOTO, SHARE_DIR, IMAGE));

    private final String name;
    public final int percent;

    public StorageDir(String name, int percent) {
        this.name = name;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return name;
    }
}
