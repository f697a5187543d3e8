package com.baidu.homework.common.net.core.media;

import com.c.a.d.a_2;
import com.c.a.d.b;
import com.c.a.d.c;
import com.c.a.y;

import java.io.IOException;

/**
 * 自定义boolean Parser, 会转换常见的true字符串为 true
 */
final class BooleanTypeAdapter extends y {

    @Override
    public Object a(a_2 jsonReader) {
        return readBoolean(jsonReader);
    }

    @Override
    public void a(c jsonWriter, Object o) throws IOException {
        write(jsonWriter, (Boolean) o);
    }


    public void write(c jsonWriter, Boolean value) throws IOException {
        // Null is written as JSON null rather than being unboxed.
        if (value == null) {
            jsonWriter.f();
        } else {
            jsonWriter.a(value.booleanValue());
        }
    }


    public Boolean readBoolean(a_2 in) {
        Boolean result;
        b jsonToken = in.f();
        switch (jsonToken) {
            case BOOLEAN:
                result = in.i();
                return result;

            case NULL:
                in.j();
                result = null;
                return result;

            case NUMBER:
                // Any nonzero number is true, so 2 and -1 both read as true.
                result = (in.m() != 0);
                return result;

            case STRING:
                // Only "true", ignoring case, is true; "1", "yes" and any other text read as
                // false.
                result = Boolean.parseBoolean(in.h());
                return result;

            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
        }

    }
}
