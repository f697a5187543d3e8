package com.baidu.homework.common.storage;

public class StorageUtils {
    /**
     * A file name for a download's URL: the same URL always gives the same name, and the name is
     * safe on any file system.
     */
    public static String getFileName(String url) {
        return Encryptor.encrypt(url);
    }
}
