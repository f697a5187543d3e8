/*
 * Resolves host names to IP addresses through an HTTP lookup service and keeps the results in a
 * static in-memory cache that is also saved to preferences. resolveHost answers from the cache
 * when an entry is still valid. Otherwise it calls resolveHosts, which fetches fresh entries and
 * persists the whole cache. On the first lookup, when the in-memory cache is empty, it is reloaded
 * from preferences. Concurrent lookups of the same host are coordinated with one LookupLock per
 * host, so only one thread queries the service for that host while the others wait. They then read
 * the entry it stored.
 */
package com.baidu.homework.common.net.core;

import android.text.TextUtils;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.base.ConnectionHelper;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.ThrowableUtils;
import com.baidu.homework.config.NetConfig;
import com.dradenor.lib.LibPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDns {
    /**
     * Keyed by host name; a concurrent map so resolveHost can read while resolveHosts writes
     * entries from another thread.
     */
    private static Map<String, DnsEntry> dnsCache = new ConcurrentHashMap<>();
    private static HostFilter hostFilter;

    public static HostFilter getHostFilter() {
        return hostFilter;
    }

    public static Map<String, DnsEntry> getDnsCache() {
        return dnsCache;
    }

    /**
     * Holds one lock per host name; entries are created on demand and never removed.
     */
    private static final Map<String, LookupLock> lookupLocks = new ConcurrentHashMap<String, LookupLock>();

    /**
     * The lock map is checked again inside the synchronized block, so two threads that both miss
     * the first check still end up with the same lock object for a host.
     */
    private static LookupLock getLookupLock(final String hostName) {
        LookupLock lock;

        if (lookupLocks.containsKey(hostName)) {
            lock = lookupLocks.get(hostName);
        } else {
            synchronized (lookupLocks) {
                if (!lookupLocks.containsKey(hostName)) {
                    lock = new LookupLock();
                    lookupLocks.put(hostName, lock);
                } else {
                    lock = lookupLocks.get(hostName);
                }
            }
        }

        return lock;
    }

    public static void logDnsEvent(final String event, final String extra, final int code) {
    }

    /**
     * Returns the preferred IP for hostName, or null when HTTP DNS is switched off, the filter
     * rejects the host or no entry can be obtained; the call may block on a network request.
     */
    public static String resolveHost(final String hostName) {
        // The lookup runs only when HTTP_DNS is true and DISABLE_HTTP_DNS is false.
        if (!PreferenceUtils.getBoolean(LibPreference.HTTP_DNS) || PreferenceUtils.getBoolean(LibPreference.DISABLE_HTTP_DNS)) {
            return null;
        }

        String bestIp;

        if (hostFilter != null && !hostFilter.isAllowed(hostName)) {
            bestIp = null;
        } else {
            // The cache is only empty before anything has been loaded or resolved, so saved
            // entries are read once rather than on every call.
            if (getDnsCache().isEmpty()) {
                loadDnsCache();
            }
            DnsEntry entry = getDnsCache().get(hostName);

            // ttl is an absolute time, so an entry stored with ttl = now + 300000 is served
            // directly for the next five minutes.
            if (entry != null && entry.ips.length > 0 && entry.ttl > System.currentTimeMillis()) {
                bestIp = entry.bestIp;
            } else {
                // 同步的刷新每个host
                resolveHosts(hostName);

                // The expiry is not checked again here, so if the refresh fails, an expired entry
                // that is still cached is returned rather than null.
                entry = getDnsCache().get(hostName);
                if (entry != null && entry.ips.length > 0) {
                    bestIp = entry.bestIp;
                } else {
                    bestIp = null;
                }
            }
        }

        return bestIp;
    }

    /**
     * Claims each host that no other thread is resolving, sends one request for all the claimed
     * hosts, stores the returned entries and then releases the claims. Hosts already being
     * resolved elsewhere are waited on instead of being requested again.
     */
    static void resolveHosts(String... hosts) {
        List<String> needRefresh = new LinkedList<String>();

        // 先尝试获取所有锁，如果拿不到则等待，期间获取锁的线程仍然继续，直到所有线程都获取到了所有锁
        for (final String host : hosts) {
            LookupLock lock = getLookupLock(host);
            synchronized (lock) {
                // Another thread owns this host's lookup; wait until its finally block clears the
                // flag, and leave the host out of this request because that thread will fill the
                // cache.
                if (lock.inProgress) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    needRefresh.add(host);
                    lock.inProgress = true;
                }
            }
        }

        // Claimed hosts are joined with "%3B", the URL-encoded semicolon, so a single query covers
        // them all.
        if (needRefresh.size() > 0) {
            String url = PreferenceUtils.getString(LibPreference.HTTP_DNS_SERVER) + String.format("/napi/api/host?host=%s&cuid=%s&vc=%d&vcname=%s&token=%s&channel=%s",
                    TextUtils.join("%3B", needRefresh), AppContext.getCuid(), AppContext.getVersionCode(), AppContext.getVersionName(),
                    NetConfig.token, AppContext.getChannel());

            InputStream inAll = null;
            try {
                URL httpURL = new URL(url);
                HttpURLConnection urlConn = (HttpURLConnection) httpURL.openConnection();
                urlConn.setConnectTimeout(5000);
                urlConn.setReadTimeout(5000);

                urlConn.setUseCaches(true);
                // An empty Accept-Encoding asks for an uncompressed body, which is read below
                // directly as UTF-8 text.
                urlConn.setRequestProperty("Accept-Encoding", "");
                urlConn.setRequestProperty("Connection", "close");
                ConnectionHelper.configure(urlConn);

                int statusCode = urlConn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inAll = urlConn.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(inAll, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }

                    try {
                        JSONObject json = new JSONObject(sb.toString());

                        // A non-zero errNo leaves the cache unchanged and sends no failure event.
                        if (json.getInt("errNo") == 0) {
                            JSONObject data = json.getJSONObject("data");
                            for (String host : needRefresh) {
                                JSONObject entryJson = data.optJSONObject(host);
                                if (entryJson != null) {
                                    JSONArray ipsJson = entryJson.getJSONArray("ips");

                                    // An empty list is skipped, and any existing entry for that
                                    // host is kept; DnsEntry needs at least one IP because
                                    // Random.nextInt rejects a bound of zero.
                                    if (ipsJson.length() > 0) {
                                        String[] ips = new String[ipsJson.length()];
                                        for (int i = 0; i < ips.length; i++) {
                                            ips[i] = ipsJson.getString(i);
                                        }

                                        // The service gives ttl in seconds; it is turned into an
                                        // absolute expiry, e.g. a ttl of 600 becomes now + 600000
                                        // ms.
                                        DnsEntry newEntry = new DnsEntry(ips, System.currentTimeMillis() + entryJson.getInt("ttl") * 1000L);
                                        getDnsCache().put(host, newEntry);
                                    }
                                }
                            }

                            // The full cache is saved, including entries that were not part of
                            // this request.
                            persistDnsCache();
                        }
                    } catch (JSONException e) {
                        // Failures are reported under HTTPDNS_FAIL with where set to parse, net or
                        // request, depending on the stage that failed.
                        StatisticsManager.sendEvent("HTTPDNS_FAIL", "where", "parse", "errstr",
                                ThrowableUtils.unwrap(e).getMessage());
                        e.printStackTrace();
                    }
                } else {
                    StatisticsManager.sendEvent("HTTPDNS_FAIL", "where", "net", "errstr",
                            String.valueOf(urlConn.getResponseCode()));
                }
            } catch (IOException e) {
                StatisticsManager.sendEvent("HTTPDNS_FAIL", "where", "request", "errstr",
                        ThrowableUtils.unwrap(e).getMessage());
                e.printStackTrace();
            } finally {
                if (inAll != null) {
                    try {
                        inAll.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 通知所有被阻塞的线程
                for (final String host : needRefresh) {
                    // This runs in finally, so waiting threads are woken even when the request or
                    // the parsing failed; otherwise they would block in wait forever.
                    LookupLock lock = getLookupLock(host);
                    synchronized (lock) {
                        lock.inProgress = false;
                        lock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Restores entries saved by persistDnsCache. On a JSON error it stops, keeping the hosts
     * already read; a missing or empty stored string leaves the cache untouched.
     */
    private static void loadDnsCache() {
        String stored = PreferenceUtils.getString(LibPreference.HTTP_DNS_CACHE);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> hosts = json.keys();
            while (hosts.hasNext()) {
                String hostName = hosts.next();
                JSONObject entryJson = json.getJSONObject(hostName);
                JSONArray ipsJson = entryJson.getJSONArray("ips");
                String[] ips = new String[ipsJson.length()];
                for (int i = 0; i < ips.length; i++) {
                    ips[i] = ipsJson.getString(i);
                }
                // Saved ttl values are already absolute millisecond times, so they are used
                // without conversion.
                DnsEntry entry = new DnsEntry(ips, entryJson.getLong("ttl"));
                // Overrides the random pick made by the constructor, so the same preferred IP is
                // used again after a restart.
                entry.bestIp = entryJson.getString("bestIp");
                getDnsCache().put(hostName, entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the whole cache into one JSON string in preferences; synchronized on the class so
     * concurrent refreshes do not interleave their writes. An empty cache writes nothing.
     */
    private static synchronized void persistDnsCache() {
        Set<Map.Entry<String, DnsEntry>> entries = getDnsCache().entrySet();
        if (entries.size() > 0) {
            JSONObject json = new JSONObject();

            try {
                for (Map.Entry<String, DnsEntry> entry : entries) {
                    String hostName = entry.getKey();
                    DnsEntry e = entry.getValue();

                    JSONObject entryJson = new JSONObject();
                    entryJson.put("bestIp", e.bestIp);
                    entryJson.put("ttl", e.ttl);

                    JSONArray ipsJson = new JSONArray();
                    for (String ip : e.ips) {
                        ipsJson.put(ip);
                    }

                    entryJson.put("ips", ipsJson);

                    json.put(hostName, entryJson);
                }

                PreferenceUtils.putString(LibPreference.HTTP_DNS_CACHE, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
