/*
 * Answers questions about the device's network state through the application-wide context: whether
 * any network is connected, whether that network is Wi-Fi or Ethernet, which HTTP proxy the system
 * properties name, and which SIM operator code the phone reports. Each method queries the system
 * afresh on every call and keeps no state of its own. The two connectivity checks are synchronized
 * on the class, so they never run at the same time. Each method turns any exception into its
 * fallback answer: false, or an empty string for the SIM operator code.
 */
package com.baidu.homework.common.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.homework.base.AppContext;

public class NetworkUtils {

    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Returns true only when there is an active network that reports itself connected; a missing
     * service, no active network or any exception all yield false.
     */
    public synchronized static boolean isNetworkConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (null != info) {
                    connected = info.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public synchronized static boolean isWifiOrEthernetConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (null != info) {
                    int type = info.getType();
                    // Other active network types, such as mobile data, leave the result false even
                    // when they are connected.
                    if (type == ConnectivityManager.TYPE_WIFI
                            || type == ConnectivityManager.TYPE_ETHERNET) {
                        connected = info.isConnected();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Builds "host:port" from the http.proxyHost and http.proxyPort system properties, so "proxy"
     * and "8080" give "proxy:8080"; the result is null if either property is empty.
     */
    @SuppressLint("DefaultLocale")
    public static String getProxyAddress() {
        String proxyAddress = null;
        String proxyHost = System.getProperty("http.proxyHost");
        String sPort = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(sPort)) {
            int proxyPort = 0;
            try {
                proxyPort = Integer.parseInt(sPort);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A port that fails to parse stays 0, so the positive check drops it and null is
            // returned, the same as for a zero or negative port.
            if (proxyPort > 0) {
                proxyAddress = String.format("%s:%d", proxyHost, proxyPort);
            }
        }
        return proxyAddress;
    }

    /**
     * Returns the operator code from TelephonyManager, or an empty string when it reports null or
     * the lookup throws.
     */
    public static String getSimOperator() {
        String simOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tm.getSimOperator();
            if (null == simOperator) {
                try {
                    simOperator = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperator;
    }
}
