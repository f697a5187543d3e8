/*
 * Static helpers for local file storage: checking external storage state and free space, writing
 * and reading whole files as bytes or text, deleting files and directory trees, copying streams
 * and files, gunzipping a byte array, saving and loading objects as JSON with the Gson from
 * GsonFactory.getGson(), and recognising APK archives. copyStream is the shared copy loop under
 * gunzip, copyFile and copyRawResource, while saveObject and loadObject rest on writeString and
 * readBytes. Most methods catch their own errors and answer with false, zero or null; copyStream,
 * copyFile and moveFile throw IOException instead.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.homework.common.net.core.media.GsonFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils
{
    /**
     * 判断外部存储器是否可以写入
     */
    public static boolean isExternalStorageWritable() {
        // Checks only that the external storage root reports canWrite(); the mount state is
        // checked separately by isExternalStorageMounted.
        return (Environment.getExternalStorageDirectory().canWrite()) ? true : false;
    }

    /**
     * 判断外部存储器是否已经安装
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns free bytes on the file system holding path, or 0 when path is missing, is not a
     * directory, or StatFs throws, since every Throwable is swallowed.
     */
    public static long getAvailableSize(File path) {
        long size = 0;
        try {
            if (path.exists() && path.isDirectory()) {
                StatFs sf = new StatFs(path.getAbsolutePath());
                // Casting to long before multiplying keeps the product from overflowing int:
                // 3,000,000 blocks of 4096 bytes is 12,288,000,000, far past 2,147,483,647.
                size = (long)sf.getAvailableBlocks() * sf.getBlockSize();
            }
        } catch (Throwable tr) {
        }
        return size;
    }

    /**
     * Overwrites file with data and returns true only if the write finished; unlike writeString it
     * creates no parent folders, so a missing folder gives false. Null data returns false without
     * touching the file.
     */
    public static boolean writeBytes(String file, byte[] data)
    {
        if (data == null)
            return false;

        BufferedOutputStream output = null;
        boolean success = false;

        try
        {
            output = new BufferedOutputStream(new FileOutputStream(file));

            output.write(data, 0, data.length);
            success = true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Writes text in the platform default charset, replacing any existing file, after creating
     * missing parent folders; null text or any exception gives false.
     */
    public static boolean writeString(String file, String text)
    {
        if (text == null)
            return false;

        FileOutputStream os = null;
        BufferedWriter writer = null;
        boolean success = false;

        try
        {
            File targetFile = new File(file);
            // A bare file name has no parent, so getParentFile() is null here; the
            // NullPointerException is caught and the method returns false.
            if (!targetFile.getParentFile().exists())
            {
                targetFile.getParentFile().mkdirs();
            }

            os = new FileOutputStream(targetFile);
            writer = new BufferedWriter(new OutputStreamWriter(os));
            writer.write(text);
            writer.flush();
            success = true;
        }
        catch (Exception e)
        {
            if (!TextUtils.isEmpty(text))
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                PrintWriter eWriter = new PrintWriter(stream, true);
                e.printStackTrace(eWriter);
                String errorMessage = stream.toString();
            }
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Reads the file with one read call into an array sized from file.length(). The array is made
     * before the file is opened, so the result is never null: a missing file has length 0 and
     * yields an empty array.
     */
    public static byte[] readBytes(File file)
    {
        byte[] buffer = null;
        InputStream os = null;
        BufferedInputStream input = null;

        try
        {
            int length = (int)file.length();
            buffer = new byte[length];

            os = new FileInputStream(file);
            input = new BufferedInputStream(os);
            int readLength = input.read(buffer, 0, length);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    /**
     * True also when the file is already absent, so true means the file is gone; false for null or
     * a failed delete, which includes a non-empty directory.
     */
    public static boolean deleteFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        if (file.exists())
        {
            return file.delete();
        }
        return true;
    }

    public static boolean deleteFileByPath(String path)
    {
        return deleteFile(new File(path));
    }

    /**
     * Empties dir but keeps dir itself, sending subdirectories to deleteRecursively; does nothing
     * if dir is not a directory or cannot be listed.
     */
    public static void clearDirectory(File dir)
    {
        if (dir.isDirectory())
        {
            final File[] files = dir.listFiles();
            if (files == null)
            {
                return;
            }

            for (File file : files)
            {
                if (file.isDirectory())
                {
                    deleteRecursively(file);
                }
                else
                {
                    deleteFile(file);
                }
            }
        }
    }

    /**
     * Children go first because File.delete refuses a non-empty directory; if listing fails the
     * directory is still tried once, and a plain file is simply deleted.
     */
    public static void deleteRecursively(File dir)
    {
        if (dir.isDirectory())
        {
            final File[] files = dir.listFiles();
            if (files == null)
            {
                dir.delete();
                return;
            }

            for (int i = 0; i < files.length; ++i)
            {
                deleteRecursively(files[i]);
            }
            dir.delete();
        }
        else
        {
            dir.delete();
        }
    }

    /**
     * Copies to end of stream in 8192-byte chunks without closing or flushing either stream, so
     * the caller owns both; a null argument raises IOException.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        if (input == null || output == null)
        {
            throw new IOException("Argument is null.");
        }

        final int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];

        int length = -1;
        while ((length = input.read(buffer, 0, BUFFER_SIZE)) != -1)
        {
            output.write(buffer, 0, length);
        }
    }

    /**
     * Decompresses gzip data in memory. A bad header fails in the constructor before byteOut
     * exists, giving null; an error later leaves byteOut set, so the bytes decoded so far are
     * returned.
     */
    public static byte[] gunzip(byte[] data)
    {
        GZIPInputStream gis = null;
        ByteArrayOutputStream byteOut = null;
        byte[] decodeData = null;

        try
        {
            gis = new GZIPInputStream(new ByteArrayInputStream(data));
            byteOut = new ByteArrayOutputStream();

            FileUtils.copyStream(gis, byteOut);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (gis != null)
            {

                try
                {
                    gis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (byteOut != null)
            {
                try
                {
                    byteOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (byteOut != null)
        {
            decodeData = byteOut.toByteArray();
        }
        return decodeData;
    }

    /**
     * Replaces target with a copy of src; target is deleted first, even if src then proves
     * missing. If target cannot be opened, input is closed before rethrowing; otherwise the
     * finally closes both streams.
     */
    public static void copyFile(File src, File target) throws IOException
    {
        if (target.exists())
        {
            target.delete();
        }

        FileInputStream input = new FileInputStream(src);
        FileOutputStream output;
        try {
            output = new FileOutputStream(target);
        } catch (IOException e) {
            input.close();
            throw e;
        }

        try {
            FileUtils.copyStream(input, output);
        } catch (IOException e) {
            throw e;
        } finally {
            input.close();
            output.close();
        }
    }

    /**
     * src is deleted only after copyFile returns without throwing; the result of that delete is
     * not checked.
     */
    public static void moveFile(File src, File target) throws IOException
    {
        copyFile(src, target);
        deleteFile(src);
    }

    /**
     * Returns true only if the whole resource was copied; target is opened, and so created empty,
     * before the resource is opened.
     */
    public static boolean copyRawResource(Context ctx, int resourceId, File target)
    {
        if (target.exists())
        {
            deleteFile(target);
        }

        OutputStream output = null;
        InputStream input = null;
        boolean success = false;
        try
        {
            output = new FileOutputStream(target);
            input = ctx.getResources().openRawResource(resourceId);

            FileUtils.copyStream(input, output);
            success = true;
        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }

                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        return success;
    }

    public static boolean saveObject(Object data, String path) {
        com.google.gson.Gson gson = GsonFactory.getGson();
        String jsonStr;
        boolean saved = false;
        try{
            // Strings are written unchanged, so loadObject with String.class reads back the same
            // text. Other data goes through gson.toJson.
            if (data instanceof String) {
                jsonStr = (String)data;
                saved = FileUtils.writeString(path, jsonStr);
            } else {
                jsonStr = gson.toJson(data);
                saved = FileUtils.writeString(path, jsonStr);
            }
        }catch (Exception e){
        }
        // Any failure, including in gson.toJson, gives false.
        return saved;
    }

    /**
     * A missing file or a failed gson.fromJson call gives null.
     */
    public static <T> T loadObject(Class<T> clazz, String path){
        Object result = null;
        File file = new File(path);
        if (file.exists()) {
            if (clazz == String.class) {
                // String.class bypasses Gson and decodes the bytes with the platform default
                // charset, matching writeString's encoding.
                result  =  new String(FileUtils.readBytes(file));
            }else {
                com.google.gson.Gson gson = GsonFactory.getGson();
                try {
                    result = gson.fromJson(new String(FileUtils.readBytes(file)),clazz);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // The unchecked cast holds because result is null, a String when clazz is String.class, or
        // the T that fromJson built.
        return (T)result;
    }

    /**
     * 判断文件是不是APK文件(ZIP压缩文件,包含AndroidManifest.xml)
     *
     * @param file apk文件
     * @return true是APK文件  false不是APK文件
     */
    public static boolean isApkFile(File file) {
        if (null == file || !file.exists()) {
            return false;
        }

        boolean result = false;
        ZipInputStream zipInputStream = null;

        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry = null;

            // Only entry names are read; AndroidManifest.xml must sit at the archive root under
            // that exact name, and a non-zip or unreadable file yields false.
            while (null != (entry = zipInputStream.getNextEntry())) {
                if (entry.getName().equals("AndroidManifest.xml")) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != zipInputStream) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
