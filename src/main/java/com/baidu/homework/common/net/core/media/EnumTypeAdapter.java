/*
 * Serializes enum constants by their position in the constants array rather than by name, for
 * EnumTypeAdapterFactory. Writing finds the constant whose toString matches and emits its index.
 * Reading takes an integer and returns the constant at that index.
 */
package com.baidu.homework.common.net.core.media;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

class EnumTypeAdapter extends TypeAdapter {
    final EnumTypeAdapterFactory outer;
    final Object[] values;

    EnumTypeAdapter(EnumTypeAdapterFactory outer, Object[] values) {
        this.outer = outer;
        this.values = values;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value != null) {
            // Starts at 0, so a value matching no constant is written as the first constant's
            // index.
            int index = 0;
            for (int i = 0; i < values.length; i += 1) {
                if (this.values[i].toString().equals(value.toString())) {
                    index = i;
                    break;
                }
            }
            out.value(index);
        } else {
            out.nullValue();
        }
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            try {
                int value = in.nextInt();
                return values[value];
            } catch (ArrayIndexOutOfBoundsException e) {
                // An out-of-range index, such as 7 for a three-constant enum or any negative
                // number, falls back to the first constant.
                return values[0];
            }
        }
    }
}
