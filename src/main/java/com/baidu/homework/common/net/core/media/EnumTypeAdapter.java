package com.baidu.homework.common.net.core.media;

import com.c.a.d.a_2;
import com.c.a.d.b;
import com.c.a.d.c;
import com.c.a.y;

import java.io.IOException;

class EnumTypeAdapter extends y {
    final EnumTypeAdapterFactory outer;
    final Object[] values;

    EnumTypeAdapter(EnumTypeAdapterFactory outer, Object[] values) {
        this.outer = outer;
        this.values = values;
    }

    @Override
    public void a(c out, Object value) throws IOException {
        // Enums are written as their position in the constant array, matched by toString; a value
        // with no match writes 0.
        if (value != null) {
            int index = 0;
            for (int i = 0; i < values.length; i += 1) {
                if (this.values[i].toString().equals(value.toString())) {
                    index = i;
                    break;
                }
            }
            out.a(index);
        } else {
            out.f();
        }
    }

    @Override
    public Object a(a_2 in) {
        if (in.f() == b.NULL) {
            in.j();
            return null;
        } else {
            try {
                int value = in.m();
                return values[value];
            } catch (ArrayIndexOutOfBoundsException e) {
                return values[0];
            }
        }
    }
}
