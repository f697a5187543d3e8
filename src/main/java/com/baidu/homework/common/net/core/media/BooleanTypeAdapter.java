/*
 * Reads a JSON boolean leniently for Gson, and anything other than the four accepted tokens throws
 * IllegalStateException. A real boolean, null, a number (nonzero means true) or a string are all
 * accepted. The untyped read and write overrides only forward to the typed readBoolean and write.
 * write emits a JSON null or a plain boolean.
 */
package com.baidu.homework.common.net.core.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * 自定义boolean Parser, 会转换常见的true字符串为 true
 */
final class BooleanTypeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return readBoolean(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException {
        write(jsonWriter, (Boolean) o);
    }


    public void write(JsonWriter jsonWriter, Boolean value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(value.booleanValue());
        }
    }


    public Boolean readBoolean(JsonReader in) throws IOException {
        Boolean result;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case BOOLEAN:
                result = in.nextBoolean();
                return result;

            case NULL:
                in.nextNull();
                result = null;
                return result;

            case NUMBER:
                // nextInt rejects a fractional or out-of-int-range number. For example 2 gives
                // true and 0 gives false.
                result = (in.nextInt() != 0);
                return result;

            case STRING:
                // Boolean.parseBoolean ignores case and returns true only for "true", so "1" or
                // "yes" become false.
                result = Boolean.parseBoolean(in.nextString());
                return result;

            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
        }

    }
}
