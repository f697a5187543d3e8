/*
 * Lazily builds one shared Gson instance. It is configured with the lenient boolean and double
 * adapters and the index-based enum adapter factory.
 */
package com.baidu.homework.common.net.core.media;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

public class GsonFactory {

    private static final TypeAdapter<Double> doubleAdapter = new DoubleTypeAdapter();
    private static final TypeAdapter<Boolean> booleanAdapter = new BooleanTypeAdapter();
    private static volatile Gson gson;

    public static Gson getGson() {
        // Double-checked locking on the volatile field builds the Gson once, even when several
        // threads make the first call together.
        if (gson == null) {
            synchronized (GsonFactory.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Boolean.class, booleanAdapter);
                    builder.registerTypeAdapter(boolean.class, booleanAdapter);
                    // Only primitive double is registered, so boxed Double fields keep Gson's
                    // default handling.
                    builder.registerTypeAdapter(double.class, doubleAdapter);
                    builder.registerTypeAdapterFactory(new EnumTypeAdapterFactory());
                    gson = builder.create();
                }
            }
        }
        return gson;
    }
}
