/*
 * Stand-in for an image-pipeline (Fresco) internal under its shrunk name (not served): the called members.
 */
package j2;

import java.util.HashMap;
import java.util.Map;

import w0.a_2;

/**
 * A memory cache that counts its clients: c caches a value and hands out a reference, get hands out another,
 * closing one gives it back; an entry with no client left is exclusive to the cache, its observer is told, and
 * b (reuse) takes it out.
 */
public class m_2 {
    /** Told when an entry becomes exclusive to the cache (true) or is shared again (false). */
    public interface b_2 {
        void a(Object key, boolean isExclusive);
    }

    private static final class Entry {
        final Object value;
        final b_2 observer;
        int clients;

        Entry(Object value, b_2 observer) {
            this.value = value;
            this.observer = observer;
        }
    }

    private final Map<Object, Entry> entries = new HashMap<>();

    public synchronized a_2 c(Object key, a_2 valueRef, b_2 observer) {
        Entry entry = new Entry(valueRef.get(), observer);
        entries.put(key, entry);
        return newClientReference(key, entry);
    }

    public synchronized boolean contains(Object key) {
        return entries.containsKey(key);
    }

    public synchronized a_2 get(Object key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.clients == 0 && entry.observer != null) {
            entry.observer.a(key, false);
        }
        return newClientReference(key, entry);
    }

    /** Takes out an entry that no client holds, for reuse. */
    public synchronized a_2 b(Object key) {
        Entry entry = entries.get(key);
        if (entry == null || entry.clients > 0) {
            return null;
        }
        entries.remove(key);
        return new a_2(entry.value, null);
    }

    private a_2 newClientReference(Object key, Entry entry) {
        entry.clients++;
        return new a_2(entry.value, () -> release(key, entry));
    }

    private synchronized void release(Object key, Entry entry) {
        entry.clients--;
        if (entry.clients == 0 && entry.observer != null && entries.get(key) == entry) {
            entry.observer.a(key, true);
        }
    }
}
