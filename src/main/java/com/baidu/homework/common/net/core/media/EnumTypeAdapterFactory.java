package com.baidu.homework.common.net.core.media;

import com.c.a.f;
import com.c.a.y;
import com.c.a.z;

final class EnumTypeAdapterFactory implements z {
    @Override
    public <T> y<T> a(f gson, com.c.a.c.a_2<T> type) {
        Class<? super T> rawType = type.a();

        Object[] consts = rawType.getEnumConstants();
        // Non-enum types get null; enum adapters receive the constants in declaration order.
        return rawType.isEnum() ? new EnumTypeAdapter(this, consts) : null;
    }
}
