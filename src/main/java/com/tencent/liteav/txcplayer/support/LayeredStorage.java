/*
 * Layers a primary PersistStorage over an older secondary one and moves values across on demand. A
 * read checks the primary first; on a miss, a secondary hit is copied into the primary and deleted
 * from the secondary. Writes and removals clear the key from the secondary so a stale copy cannot
 * resurface. An integer marker in the primary records that the secondary was found empty, and once
 * it is nonzero later constructions leave the secondary null.
 */
package com.tencent.liteav.txcplayer.support;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.storage.PersistStorage;

import java.util.HashSet;
import java.util.Set;

public final class LayeredStorage {

    public PersistStorage secondary = null;
    public PersistStorage primary = null;

    public LayeredStorage(String name) {
        primary = new PersistStorage(name);

        // A null or zero marker means the secondary has not yet been seen empty, so it is opened
        // and checked.
        Integer v = primary.getInt(StringTable._se_v1("").intern());

        // keep the second storage only while it still holds entries
        if (v == null || v == 0) {
            secondary = new PersistStorage(name, true);
            String[] keys = secondary.getAllKeys();
            if (keys == null || keys.length == 0) {
                secondary = null;
                // The marker is only put here; it is written out only when commit() is later
                // called.
                primary.put(StringTable._se_v1("").intern(), 1);
            }
        }
    }

    public final void commit() {
        primary.commit();

        if (secondary != null) {
            secondary.commit();
        }
    }

    public final void remove(String key) {
        if (secondary != null) {
            secondary.clear(key);
        }

        primary.clear(key);
    }

    public final void put(String key, String value) {
        primary.put(key, value);

        if (secondary != null) {
            secondary.clear(key);
        }
    }

    public final String get(String key) {
        String value = primary.getString(key);

        if (value != null) {
            return value;
        }

        if (secondary != null) {
            value = secondary.getString(key);
            if (value != null) {
                primary.put(key, value);
                // Both stores are committed at once so the move survives even if the caller never
                // calls commit().
                secondary.clear(key);

                primary.commit();
                secondary.commit();
            }

            // A miss in both stores returns null here.
            return value;
        }

        return null;
    }

    public final String[] getAllKeys2() {
        String[] keys1 = primary.getAllKeys();
        String[] keys2 = (secondary == null ? null: secondary.getAllKeys());
        Set<String> all = new HashSet<>();
        if (keys1 != null && keys1.length > 0) {
            for (String k : keys1) {
                all.add(k);
            }
        }

        if (keys2 != null && keys2.length > 0) {
            for (String k : keys2) {
                all.add(k);
            }
        }

        // The marker key is dropped so callers see only data keys, with duplicates across both
        // stores merged by the set.
        all.remove(StringTable._se_v1("").intern());

        String[] o;
        if (all.size() != 0) {
            o = new String[all.size()];
            all.toArray(o);
            return o;
        }

        // Callers get null, not an empty array, when no data keys remain.
        return null;
    }
}
