/*
 * Each reader consumes exactly what the matching writer produced, in the same order. A stream that
 * ends early raises EOFException instead of yielding partial values.
 */
package com.network.http.toolbox;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Little-endian ints and longs, strings as a length and UTF-8 bytes, and string maps as a count
 * and key/value strings; a null map is written as an empty one.
 */
class StreamUtils {
    private static int read(InputStream is) throws IOException {
        // read returns -1 only at end of stream and otherwise 0 to 255, so this one check tells
        // EOF apart from a 0xff byte.
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    static void writeInt(OutputStream os, int n) throws IOException {
        // Low byte first, so 0x01020304 is written as 04 03 02 01.
        for (int i = 0; i < 32; i += 8) {
            os.write((n >> i) & 0xff);
        }
    }

    static int readInt(InputStream is) throws IOException {
        int n = 0;
        for (int i = 0; i < 32; i += 8) {
            // Each byte is 0 to 255, so OR-ing needs no masking. The last byte, shifted by 24,
            // restores the sign bit, so negative ints round-trip.
            n |= read(is) << i;
        }
        return n;
    }

    static void writeLong(OutputStream os, long n) throws IOException {
        for (int i = 0; i < 64; i += 8) {
            os.write((int) (n >>> i) & 0xff);
        }
    }

    static long readLong(InputStream is) throws IOException {
        long n = 0;
        for (int i = 0; i < 64; i += 8) {
            // The cast must come before the shift, because shifting an int uses only the low five
            // bits of the count, so shifts of 32 or more would wrap.
            n |= (long) read(is) << i;
        }
        return n;
    }

    static void writeString(OutputStream os, String s) throws IOException {
        // The prefix counts UTF-8 bytes, not characters: "é" is written as length 2 followed by
        // two bytes.
        byte[] bytes = s.getBytes("UTF-8");
        writeLong(os, bytes.length);
        os.write(bytes);
    }

    static String readString(InputStream is) throws IOException {
        byte[] bytes = new byte[(int) readLong(is)];
        int off = 0;
        // A single read may return fewer bytes than requested, so the loop runs until the buffer
        // is full.
        while (off < bytes.length) {
            int count = is.read(bytes, off, bytes.length - off);
            if (count == -1) {
                throw new EOFException();
            }
            off += count;
        }
        return new String(bytes, "UTF-8");
    }

    static void writeStringMap(Map<String, String> map, OutputStream os) throws IOException {
        if (map == null) {
            writeInt(os, 0);
            return;
        }
        writeInt(os, map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writeString(os, entry.getKey());
            writeString(os, entry.getValue());
        }
    }

    static Map<String, String> readStringMap(InputStream is) throws IOException {
        int size = readInt(is);
        // An empty map comes back immutable, and a null map that was written reads back as this
        // empty map, not as null.
        Map<String, String> map = size == 0 ? Collections.<String, String>emptyMap() : new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before its value. With
            // duplicate keys, the later value wins.
            map.put(readString(is), readString(is));
        }
        return map;
    }
}
