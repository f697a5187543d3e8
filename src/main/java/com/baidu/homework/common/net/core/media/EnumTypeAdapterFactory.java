/*
 * Hands Gson an index-based EnumTypeAdapter for any enum type. It returns null for every other
 * type, so Gson moves on to its other adapters.
 */
package com.baidu.homework.common.net.core.media;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

final class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        Object[] consts = rawType.getEnumConstants();
        return rawType.isEnum() ? new EnumTypeAdapter(this, consts) : null;
    }
}
