/*
 * Keeps decoded bitmaps in an LruCache keyed by string, where each entry's weight is its bitmap's
 * byte count, so the limit given to the constructor is a total in bytes. put measures the bitmap,
 * wraps it in a CacheEntry and stores it under the write lock, while get and size work under the
 * read lock. When the LruCache evicts an entry, the removal callback marks it evicted, so any code
 * still holding that CacheEntry gets null from getBitmap instead of a bitmap the cache no longer
 * tracks.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import apkmanager.stringen.v1.H6997a9be;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 位图缓存管理类
 * 仅负责图片的缓存存取操作，缓存策略由调用层决定
 */
public class BitmapCache {

    /**
     * 缓存项包装类
     */
    public static class CacheEntry {
        public final Bitmap bitmap;
        /**
         * Measured once at insert time and used by the LruCache as the entry's weight, so it must
         * stay fixed while the entry is cached.
         */
        public final int byteCount;
        /**
         * Set only from the eviction callback; volatile so a thread reading the entry sees the
         * mark without taking the cache lock.
         */
        public volatile boolean evicted = false;

        public CacheEntry(Bitmap bitmap, int byteCount) {
            this.bitmap = bitmap;
            this.byteCount = byteCount;
        }

        public Bitmap getBitmap() {
            // 如果已被淘汰或已回收，返回 null
            if (evicted || bitmap.isRecycled()) {
                return null;
            }
            return bitmap;
        }

        public int getByteCount() {
            return byteCount;
        }

        public boolean isAvailable() {
            // Unlike getBitmap this also checks for a null bitmap; get calls it first, so
            // getBitmap never sees a null there.
            return !evicted && bitmap != null && !bitmap.isRecycled();
        }

        public void markEvicted() {
            evicted = true;
        }
    }

    /**
     * 内存缓存 - 使用 LruCache
     */
    public final LruCache<String, CacheEntry> cache;

    /**
     * 读写锁
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 构造函数
     * @param maxMemory 最大缓存内存（字节）
     */
    public BitmapCache(int maxMemory) {
        // The limit is in bytes because sizeOf reports byte counts: with a limit of 8 MB, two 4 MB
        // bitmaps fit, and putting a third evicts the least recently used one.
        this.cache = new LruCache<String, CacheEntry>(maxMemory) {
            /**
             * 缓存项被移除时的回调
             * @param evicted 是否被淘汰
             * @param key 缓存键
             * @param oldValue 旧值
             * @param newValue 新值
             */
            public void onEntryRemoved(boolean evicted, String key,
                                       CacheEntry oldValue, CacheEntry newValue) {
                // LruCache passes evicted=false when put replaces a key or remove is called, so
                // only size-pressure evictions and clear's evictAll mark the entry, and a replaced
                // entry stays usable for whoever still holds it.
                if (evicted && oldValue != null) {
                    oldValue.markEvicted();
                }
            }

            /**
             * 计算缓存项大小
             * @param key 缓存键
             * @param entry 缓存项
             * @return 缓存项大小（字节）
             */
            public int sizeOfEntry(String key, CacheEntry entry) {
                return entry.getByteCount();
            }

            // LruCache calls these two overrides; they forward to the helpers above.
            @Override
            public int sizeOf(String key, CacheEntry entry) {
                return sizeOfEntry(key, entry);
            }

            @Override
            public void entryRemoved(boolean evicted, String key,
                                     CacheEntry oldValue, CacheEntry newValue) {
                onEntryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    /**
     * 存入缓存
     * @param key 缓存键
     * @param bitmap 位图
     */
    public void put(String key, Bitmap bitmap) {
        // byteSizeOf checks for recycling again under the bitmap's monitor, since another thread
        // may recycle it after this check.
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        lock.writeLock().lock();
        try {
            int byteCount = byteSizeOf(bitmap);
            // Zero means the bitmap was recycled or could not be measured, and such bitmaps are
            // not cached.
            if (byteCount > 0) {
                CacheEntry entry = new CacheEntry(bitmap, byteCount);
                cache.put(key, entry);
            }
        } catch (Exception e) {
            Log.e(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern(), e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 从缓存获取
     * @param key 缓存键
     * @return 位图，不存在或已回收返回 null
     */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            CacheEntry entry = cache.get(key);
            if (entry == null || !entry.isAvailable()) {
                return null;
            }
            return entry.getBitmap();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 清空缓存
     */
    public void clear() {
        lock.writeLock().lock();
        try {
            // evictAll reports each removal as an eviction, so every cleared entry is marked
            // evicted.
            cache.evictAll();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取缓存大小
     * @return 已缓存的字节数
     */
    public int size() {
        lock.readLock().lock();
        try {
            // Sum of entry weights in bytes, not the number of entries.
            return cache.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 计算位图字节大小
     * @param bitmap 位图
     * @return 字节大小
     */
    public final int byteSizeOf(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        try {
            // Re-checking isRecycled while holding the bitmap's monitor keeps the byte count from
            // being read after a recycle, provided the recycling code synchronizes on the same
            // bitmap.
            synchronized (bitmap) {
                if (bitmap.isRecycled()) {
                    return 0;
                }
                return bitmap.getByteCount();
            }
        } catch (Exception e) {
            Log.w(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern(), e);
            return 0;
        }
    }

}
