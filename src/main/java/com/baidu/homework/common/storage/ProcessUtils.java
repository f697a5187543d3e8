/*
 * Finds the current process's name, first by matching its pid among ActivityManager's running app
 * processes, then by reading /proc/<pid>/cmdline. If the first lookup throws, the method returns
 * an empty string without trying the file. It also returns an empty string when reading the file
 * fails.
 */
package com.baidu.homework.common.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

    public static String getProcessName(Context context) {

        String processName = "";

        // look up the running app processes
        try {
            final int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }

            // No entry for this pid leaves the name empty, and control falls through to the /proc
            // lookup.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            // process list not available, give up
            return "";
        }

        // fall back to /proc/<pid>/cmdline
        BufferedReader reader = null;
        try {
            try {
                // ISO-8859-1 maps each byte to exactly one char, so the loop below sees the raw
                // byte values.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                        + Process.myPid() + "/cmdline"), "iso-8859-1"));
                int c;
                StringBuilder processNameSb = new StringBuilder();
                // cmdline separates arguments with 0 bytes, so stopping at the first 0 (or at -1
                // for end of file) keeps only the process name.
                while ((c = reader.read()) > 0) {
                    processNameSb.append((char) c);
                }
                return processNameSb.toString();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (Exception e) {
            //ignore, return empty
        }

        return "";
    }
}
