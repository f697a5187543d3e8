/*
 * Typed get and put calls over SharedPreferences, where each key is an enum constant that also
 * implements PreferenceKey. The constant's name becomes the entry key, and its namespace picks the
 * preferences file, which is named with the "com.baidu.homework.Preference." prefix. When an entry
 * is absent, the getters return the constant's default value. Preference objects are opened once
 * per namespace and shared through a class-level cache. Writes go through apply(), so they reach
 * disk asynchronously. Objects are stored as Gson JSON strings and read back into a class the
 * caller names.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.core.media.GsonFactory;

import java.util.Set;

public class PreferenceUtils {

    /**
     * Maps each namespace to its opened preferences; it is only read or written while
     * getPreferences holds the class lock.
     */
    private static ArrayMap<String, SharedPreferences> preferencesCache = new ArrayMap<String, SharedPreferences>();

    /**
     * The entry key is the enum constant's name, so renaming a constant leaves its stored value
     * under a key nothing reads.
     */
    public static <T extends Enum<T>> String getKey(T key) {
        return key.name();
    }

    /**
     * Casts the enum to PreferenceKey, so an enum that doesn't implement it throws
     * ClassCastException. On a cache miss it opens the file in private, multi-process mode and
     * caches it under the class lock, so later calls for the same namespace get the same instance.
     */
    private static <T extends Enum<T>> SharedPreferences getPreferences(T key) {
        String name = ((PreferenceKey)key).getNameSpace();
        synchronized (PreferenceUtils.class) {
            SharedPreferences sp = preferencesCache.get(name);
            if (sp == null) {
                if (preferencesCache.get(name) == null) {
                    sp = AppContext.getContext().getSharedPreferences(
                            "com.baidu.homework.Preference." + ((PreferenceKey)key).getNameSpace(),
                            Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    preferencesCache.put(name, sp);
                } else {
                    sp = preferencesCache.get(name);
                }
            }
            return sp;
        }
    }

    /**
     * A stored value wins; otherwise the key's default is used, which must be a Long because an
     * Integer default throws ClassCastException, and a null default reads as 0.
     */
    public static <T extends Enum<T>> Long getLong(T key) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        Long value;
        if (preferences.contains(keyString)) {
            value = preferences.getLong(keyString, 0);
        } else {
            Long defaultValue = (Long) ((PreferenceKey)key).getDefaultValue();
            if (defaultValue != null) {
                value = defaultValue;
            } else {
                value = 0L;
            }
        }
        return value;
    }

    public synchronized static <T extends Enum<T>> void putLong(T key, long value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(getKey(key), value);
        editor.apply();
    }

    /**
     * Same order as getLong: the stored value, then an Integer default, then 0 when the default is
     * null.
     */
    public static <T extends Enum<T>> int getInt(T key) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        Integer value;
        if (preferences.contains(keyString)) {
            value = preferences.getInt(keyString, 0);
        } else {
            Integer defaultValue = (Integer) ((PreferenceKey)key).getDefaultValue();
            if (defaultValue != null) {
                value = defaultValue;
            } else {
                value = 0;
            }
        }
        return value;
    }

    public synchronized static <T extends Enum<T>> void putInt(T key, int value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getKey(key), value);
        editor.apply();
    }

    /**
     * Unlike the numeric getters there is no fallback constant, so an absent entry with a null
     * default returns null.
     */
    public static <T extends Enum<T>> String getString(T key) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        String value;
        if (preferences.contains(keyString)) {
            value = preferences.getString(keyString, null);
        } else {
            value = (String) ((PreferenceKey)key).getDefaultValue();
        }
        return value;
    }
    public synchronized static <T extends Enum<T>> void putString(T key, String value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getKey(key), value);
        editor.apply();
    }

    /**
     * An absent entry with a null default reads as false.
     */
    public static <T extends Enum<T>> boolean getBoolean(T key) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        Boolean value;
        if (preferences.contains(keyString)) {
            value = preferences.getBoolean(keyString, false);
        } else {
            Boolean defaultValue = (Boolean) ((PreferenceKey)key).getDefaultValue();
            if (defaultValue != null) {
                value = defaultValue;
            } else {
                value = false;
            }
        }
        return value;
    }
    public static <T extends Enum<T>> void putBoolean(T key, boolean value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getKey(key), value);
        editor.apply();
    }

    public static <T extends Enum<T>> void putFloat(T key, float value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(getKey(key), value);
        editor.apply();
    }

    public static <T extends Enum<T>> void putStringSet(T key, Set<String> value) {
        SharedPreferences preferences = getPreferences(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(getKey(key), value);
        editor.apply();
    }

    /**
     * A null value deletes the entry instead of storing JSON "null", so a later getObject returns
     * the key's default.
     */
    public static <T extends Enum<T>> void putObject(T key, Object value) {
        SharedPreferences preferences = getPreferences(key);
        if (value == null) {
            remove(key);
        } else {
            String json = GsonFactory.getGson().toJson(value);
            String keyString = getKey(key);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(keyString, json);
            editor.apply();
        }
    }

    /**
     * A present entry is parsed by Gson into clazz; an absent one returns the default through an
     * unchecked cast to E, so a default of the wrong type fails only where the caller uses the
     * result.
     */
    public static <E, T extends Enum<T>> E getObject(T key, Class<E> clazz) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        E value;
        if (preferences.contains(keyString)) {
            String json = preferences.getString(keyString, null);
            value = GsonFactory.getGson().fromJson(json, clazz);
        } else {
            @SuppressWarnings("unchecked")
            E defaultValue = (E) ((PreferenceKey)key).getDefaultValue();
            value = defaultValue;
        }
        return value;
    }

    /**
     * After removal, contains returns false and the getters fall back to the key's default again.
     */
    public static <T extends Enum<T>> void remove(T key) {
        SharedPreferences preferences = getPreferences(key);
        String keyString = getKey(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(keyString);
        editor.apply();
    }

    public static <T extends Enum<T>> boolean contains(T key) {
        return getPreferences(key).contains(getKey(key));
    }

    /**
     * Writes the default explicitly, choosing the put call by its runtime type; a Long default of
     * 5, for instance, goes through putLong. A Set default is stored as a string set without
     * checking its elements.
     */
    public static <T extends Enum<T>> void resetToDefault(T preferenceKey) {
        Object dv = ((PreferenceKey)preferenceKey).getDefaultValue();
        if (dv instanceof Boolean) {
            putBoolean(preferenceKey, (Boolean) dv);
        } else if (dv instanceof Integer) {
            putInt(preferenceKey, (Integer) dv);
        } else if (dv instanceof Long) {
            putLong(preferenceKey, (Long) dv);
        } else if (dv instanceof String) {
            putString(preferenceKey, (String) dv);
        } else if (dv instanceof Float) {
            putFloat(preferenceKey, (Float) dv);
        } else if (dv instanceof Set) {
            putStringSet(preferenceKey, (Set<String>) dv);
        } else {
            // Any other type is stored as JSON; a null default reaches here and removes the entry
            // instead.
            putObject(preferenceKey, dv);
        }
    }
}
