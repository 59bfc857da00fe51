/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named cache of objects for the life of the process. */
public class StorageCache {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public StorageCache(Context context, String name) {
    }

    public synchronized List<String> keys() {
        return new ArrayList<>(entries.keySet());
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
