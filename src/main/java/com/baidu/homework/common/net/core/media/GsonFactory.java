package com.baidu.homework.common.net.core.media;

import com.c.a.f;
import com.c.a.h;
import com.c.a.y;

public class GsonFactory {

    private static final y<Double> doubleAdapter = new DoubleTypeAdapter();
    private static final y<Boolean> booleanAdapter = new BooleanTypeAdapter();
    /**
     * Volatile so that a thread skipping the lock sees the fully built instance.
     */
    private static volatile f gson;

    public static f getGson() {
        // Built once, lazily; the second check inside the lock stops two threads from both
        // building it.
        if (gson == null) {
            synchronized (GsonFactory.class) {
                if (gson == null) {
                    h builder = new h();
                    builder.a(Boolean.class, booleanAdapter);
                    builder.a(boolean.class, booleanAdapter);
                    builder.a(double.class, doubleAdapter);
                    builder.a(new EnumTypeAdapterFactory());
                    gson = builder.a();
                }
            }
        }
        return gson;
    }
}
