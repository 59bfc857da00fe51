/*
 * Stand-in for the LiteAV SDK's persistent key/value store (not served), kept in SharedPreferences of the context
 * that ContextUtils holds. The second constructor opens the store of the older layout (its own preferences file).
 * Each write shows at once; commit() writes the file.
 */
package com.tencent.liteav.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.liteav.base.ContextUtils;

import java.util.Map;

public class PersistStorage {
    private final SharedPreferences prefs;

    public PersistStorage(String name) {
        this(name, false);
    }

    public PersistStorage(String name, boolean legacy) {
        Context context = ContextUtils.getApplicationContext();
        prefs = context.getSharedPreferences((legacy ? "legacy_" : "persist_") + name, Context.MODE_PRIVATE);
    }

    public Integer getInt(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : null;
    }

    public Long getLong(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : null;
    }

    public String getString(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : null;
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clear(String key) {
        prefs.edit().remove(key).apply();
    }

    public void commit() {
        prefs.edit().commit();
    }

    public String[] getAllKeys() {
        Map<String, ?> all = prefs.getAll();
        return all.keySet().toArray(new String[0]);
    }
}
