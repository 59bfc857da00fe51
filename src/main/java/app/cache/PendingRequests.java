/*
 * Tracks which frames of one source are pending in a CountingMemoryCache and lets callers pull
 * them back out. Each frame number maps to a CacheKey built from the shared source and the frame
 * index. request stores a reference under that key and registers cacheCallback, which the cache
 * calls to add or remove the key in the pending set. pollReady then drains that set in insertion
 * order. The set is guarded by this object's monitor, since setPending and takePending are
 * synchronized.
 */
package app.cache;

import apkmanager.stringen.v1.H6997a9be;

import j2.CountingMemoryCache;

import java.util.Iterator;
import java.util.LinkedHashSet;

import com.google.common.base.MoreObjects;

public class PendingRequests {
    public final m0.d source;
    public final CountingMemoryCache cache;
    /**
     * Insertion-ordered and duplicate-free, so takePending hands out the oldest key first, and
     * adding a key that is already present keeps its original place.
     */
    public final LinkedHashSet<m0.d> pending = new LinkedHashSet<>();
    // Adds or removes a key from the pending set as the cache reports it.
    public final CountingMemoryCache.EntryStateObserver cacheCallback = new CountingMemoryCache.EntryStateObserver() {
        @Override
        public void a(Object key, boolean pending) {
            setPending((m0.d) key, pending);
        }
    };

    public PendingRequests(m0.d source, CountingMemoryCache cache) {
        this.source = source;
        this.cache = cache;
    }

    public w0.CloseableReference request(int frameNumber, w0.CloseableReference reference) {
        // The reference is stored under this frame's key with cacheCallback attached, and whatever
        // cache.c returns is passed straight back.
        return cache.c(cacheKey(frameNumber), reference, cacheCallback);
    }

    public boolean isCached(int frameNumber) {
        return cache.contains(cacheKey(frameNumber));
    }

    public w0.CloseableReference getCached(int frameNumber) {
        return cache.get(cacheKey(frameNumber));
    }

    /**
     * Takes pending keys in order until one is still in the cache and returns its entry,
     * or null when no pending key is left.
     */
    public w0.CloseableReference pollReady() {
        m0.d key;
        w0.CloseableReference image;
        do {
            key = takePending();
            if (key == null) {
                return null;
            }
            // A key taken from the set may yield no entry from cache.b; a null result sends the
            // loop on to the next key instead of returning.
            image = cache.b(key);
        } while (image == null);
        return image;
    }

    public final CacheKey cacheKey(int frameNumber) {
        // A new key is built on each call, but equal frame numbers give keys that are equal under
        // equals and hashCode, so lookups still match.
        return new CacheKey(source, frameNumber);
    }

    public synchronized void setPending(m0.d key, boolean setPending) {
        if (setPending) {
            pending.add(key);
        } else {
            pending.remove(key);
        }
    }

    public final synchronized m0.d takePending() {
        // Returns null when the set is empty; otherwise the first key is removed as it is read, so
        // each pending key is handed out at most once.
        Iterator<m0.d> iter = pending.iterator();
        m0.d key = null;
        if (iter.hasNext()) {
            key = iter.next();
            iter.remove();
        }
        return key;
    }

    public static class CacheKey implements m0.d {
        public final m0.d source;

        public final int index;

        public CacheKey(m0.d source, int index) {
            this.source = source;
            this.index = index;
        }

        @Override
        public String a() {
            return null;
        }

        @Override
        public boolean b() {
            return false;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (!(object instanceof CacheKey)) {
                return false;
            }
            CacheKey that = (CacheKey) object;
            // Keys match only when both the index and the source match, and the source is compared
            // with its own equals.
            return index == that.index && source.equals(that.source);
        }

        @Override
        public int hashCode() {
            // Example: a source hash of 2 and index 5 give 2 * 1013 + 5 = 2031; larger values
            // simply wrap on int overflow.
            return (source.hashCode() * 1013) + index;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add(H6997a9be._se_v1("").intern(), source)
                    .add(H6997a9be._se_v1("").intern(), index)
                    .toString();
        }
    }
}
