package com.network.http;

import java.util.Map;

/**
 * A cached response: its body and the headers that decide when it goes stale.
 */
public class CacheEntry {
    public byte[] data;
    public String etag;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> headers;
}
