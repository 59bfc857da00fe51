/*
 * Stand-in for Fresco's CountingMemoryCache under a shrunk package and shrunk member names, which no served jar has:
 * the called members.
 */
package j2;

import java.util.HashMap;
import java.util.Map;

import w0.CloseableReference;

/**
 * A memory cache that counts its clients: c caches a value and hands out a reference, get hands out another,
 * closing one gives it back; an entry with no client left is exclusive to the cache, its observer is told, and
 * b (reuse) takes it out.
 */
public class CountingMemoryCache {
    /** Told when an entry becomes exclusive to the cache (true) or is shared again (false). */
    public interface EntryStateObserver {
        void a(Object key, boolean isExclusive);
    }

    private static final class Entry {
        final Object value;
        final EntryStateObserver observer;
        int clients;

        Entry(Object value, EntryStateObserver observer) {
            this.value = value;
            this.observer = observer;
        }
    }

    private final Map<Object, Entry> entries = new HashMap<>();

    public synchronized CloseableReference c(Object key, CloseableReference valueRef, EntryStateObserver observer) {
        Entry entry = new Entry(valueRef.get(), observer);
        entries.put(key, entry);
        return newClientReference(key, entry);
    }

    public synchronized boolean contains(Object key) {
        return entries.containsKey(key);
    }

    public synchronized CloseableReference get(Object key) {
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
    public synchronized CloseableReference b(Object key) {
        Entry entry = entries.get(key);
        if (entry == null || entry.clients > 0) {
            return null;
        }
        entries.remove(key);
        return new CloseableReference(entry.value, null);
    }

    private CloseableReference newClientReference(Object key, Entry entry) {
        entry.clients++;
        return new CloseableReference(entry.value, () -> release(key, entry));
    }

    private synchronized void release(Object key, Entry entry) {
        entry.clients--;
        if (entry.clients == 0 && entry.observer != null && entries.get(key) == entry) {
            entry.observer.a(key, true);
        }
    }
}
