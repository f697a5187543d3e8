/*
 * Stores and restores the metadata of one cached response (key, etag, lastModified, ttl, softTtl
 * and headers) through StreamUtils, and converts between that metadata and a CacheEntry. writeTo
 * and readFrom use the same field order after a fixed leading int, so the two must change
 * together. A null etag is written as an empty string and read back as null. The body bytes are
 * not part of the record, so toResponse takes them from the caller.
 */
package com.network.http.toolbox;

import com.android.volley.VolleyLog;
import com.network.http.CacheEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

class CacheHeader {
    public Map<String, String> headers;
    public String key;
    public long lastModified;
    public long softTtl;
    /**
     * Set from the entry's data length only by the public constructor; it is neither written nor
     * read by the stream methods, so it stays 0 after readFrom.
     */
    public long size;
    public long ttl;
    public String etag;

    /**
     * Used only by readFrom, which fills every other field from the stream.
     */
    private CacheHeader() {
    }

    public CacheHeader(String key, CacheEntry entry) {
        this.key = key;
        this.size = entry.data.length;
        this.etag = entry.etag;
        this.lastModified = entry.lastModified;
        this.ttl = entry.ttl;
        this.softTtl = entry.softTtl;
        // The headers map reference is shared with the entry, not copied.
        this.headers = entry.headers;
    }

    /**
     * Fields must be read in exactly the order writeTo writes them; a mismatched leading int
     * raises IOException before anything else is read.
     */
    public static CacheHeader readFrom(InputStream is) throws IOException {
        CacheHeader entry = new CacheHeader();
        // Magic number that marks a valid header record
        if (StreamUtils.readInt(is) != 538051844) {
            throw new IOException();
        }
        entry.key = StreamUtils.readString(is);
        entry.etag = StreamUtils.readString(is);
        // Mirrors the null-to-empty mapping in writeTo, so a stored etag that really was "" also
        // comes back as null.
        if (entry.etag.equals("")) {
            entry.etag = null;
        }
        entry.lastModified = StreamUtils.readLong(is);
        entry.ttl = StreamUtils.readLong(is);
        entry.softTtl = StreamUtils.readLong(is);
        entry.headers = StreamUtils.readStringMap(is);
        return entry;
    }

    public CacheEntry toResponse(byte[] data) {
        CacheEntry response = new CacheEntry();
        response.data = data;
        response.etag = this.etag;
        response.lastModified = this.lastModified;
        response.ttl = this.ttl;
        response.softTtl = this.softTtl;
        response.headers = this.headers;
        return response;
    }

    /**
     * Reports failure by returning false instead of throwing; bytes written before the failure
     * remain in the stream.
     */
    public boolean writeTo(OutputStream os) {
        try {
            StreamUtils.writeInt(os, 538051844);
            StreamUtils.writeString(os, this.key);
            StreamUtils.writeString(os, this.etag == null ? "" : this.etag);
            StreamUtils.writeLong(os, this.lastModified);
            StreamUtils.writeLong(os, this.ttl);
            StreamUtils.writeLong(os, this.softTtl);
            StreamUtils.writeStringMap(this.headers, os);
            // Flushes so a buffered stream has the whole record out before the caller writes the
            // body or closes.
            os.flush();
            return true;
        } catch (IOException e) {
            VolleyLog.e("%s", e.toString());
            return false;
        }
    }
}
