/*
 * Reads a double leniently for Gson. A JSON number is taken as is, a numeric string is parsed, and
 * an unparsable string becomes 0.0. Every other token, including null, throws. Writing hands the
 * value straight to JsonWriter.value.
 */
package com.baidu.homework.common.net.core.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

final class DoubleTypeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return readDouble(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException {
        write(jsonWriter, (Double) o);
    }


    public void write(JsonWriter jsonWriter, Double value) throws IOException {
        jsonWriter.value(value);
    }


    public Double readDouble(JsonReader in) throws IOException {
        Double double_Result;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                double_Result = in.nextDouble();
                return double_Result;
            case STRING:
                try {
                    double_Result = Double.parseDouble(in.nextString());
                    return double_Result;
                } catch (NumberFormatException ignored) {
                    // A malformed string such as "abc" yields 0.0 instead of failing the whole
                    // parse.
                    double_Result = 0d;
                    return double_Result;
                }
            default:
                // A JSON null also lands here, since only NUMBER and STRING are handled.
                throw new IllegalStateException("Expected DOUBLE or STRING but was " + jsonToken);
        }
    }
}
