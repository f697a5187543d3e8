package com.baidu.homework.common.net.core.media;

import com.c.a.d.a_2;
import com.c.a.d.b;
import com.c.a.d.c;
import com.c.a.y;

import java.io.IOException;

final class DoubleTypeAdapter extends y {

    @Override
    public Object a(a_2 jsonReader) {
        return readDouble(jsonReader);
    }

    @Override
    public void a(c jsonWriter, Object o) throws IOException {
        write(jsonWriter, (Double) o);
    }


    public void write(c jsonWriter, Double value) throws IOException {
        jsonWriter.a(value);
    }


    /**
     * Numbers are read directly and strings are parsed, so "3.5" gives 3.5; any other token,
     * including JSON null, throws.
     */
    public Double readDouble(a_2 in) {
        Double double_Result;
        b jsonToken = in.f();
        switch (jsonToken) {
            case NUMBER:
                double_Result = in.k();
                return double_Result;
            case STRING:
                try {
                    double_Result = Double.parseDouble(in.h());
                    return double_Result;
                } catch (NumberFormatException ignored) {
                    double_Result = 0d;
                    return double_Result;
                }
            default:
                throw new IllegalStateException("Expected DOUBLE or STRING but was " + jsonToken);
        }
    }
}
