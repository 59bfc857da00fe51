/*
 * Keeps per-URL records of locally cached HLS playlists and resources in persistent key-value
 * storage and removes stale ones. The save methods check their input on the caller's thread, then
 * write on the TaskExecutor. Short records (playlist path, resource path, MD5, resource names) go
 * to mHlsCacheStorage; longer records that also carry a file name and the write hour go to
 * mStorage. loadEntry reads the short store first and falls back to the long one, and
 * scheduleCleanup runs purgeExpired at most once per 24 hours, tracked by lastCheckHour, which is
 * persisted in mStorage.
 */
package com.tencent.liteav.txcvodplayer.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.storage.PersistStorage;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.CacheDirectory;
import com.tencent.liteav.txcplayer.common.TaskExecutor;
import com.tencent.liteav.txcplayer.support.LayeredStorage;
import com.tencent.liteav.txcplayer.support.UrlHelper;
import com.tencent.liteav.txcvodplayer.fetch.VodModels;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地hls缓存记录的读写和过期清理
 */
public class HlsCacheManager {
    /**
     * Age in hours from which a record in mStorage may be removed; records without the key prefix
     * are removed before EXPIRE_PLAYLIST_HOURS only if neither their playlist file nor their key
     * file is on disk.
     */
    private static final long EXPIRE_OTHER_HOURS = 24;
    /**
     * Age in hours at which a record without the key prefix is removed even if its files still
     * exist.
     */
    private static final long EXPIRE_PLAYLIST_HOURS = 72;
    /**
     * Milliseconds per hour (3,600,000); times are stored as whole hours since the epoch, so
     * 7,200,000 ms becomes hour 2.
     */
    private static final long MS_PER_HOUR = 60 * 60 * 1000;

    // static instance
    private static HlsCacheManager sInstance;

    // members
    private final LayeredStorage mStorage;          // 带文件名和写入时间（hour）的缓存记录，会按时间清理
    /**
     * Records here have four fields and win over mStorage in loadEntry; purgeExpired never scans
     * this store.
     */
    public final LayeredStorage mHlsCacheStorage;  // 读取时优先使用的缓存记录
    /**
     * Holds a single value under one key, which getCurrentUrl reads back.
     */
    private final LayeredStorage mCurrentUrlStorage; // 当前url
    /**
     * Guards inUseNames; purgeExpired checks the set inside this lock, so code that adds or
     * removes names should hold it too.
     */
    public final Object lock = new Object();
    /**
     * File names whose records purgeExpired must keep; it checks this set only for keys with the
     * prefix tested in purgeExpired.
     */
    public final Set<String> inUseNames = new HashSet<>();
    /**
     * volatile because scheduleCleanup writes it on the caller's thread while purgeExpired reads
     * it from the TaskExecutor; 0 means no check has been recorded yet.
     */
    private volatile long lastCheckHour;    // 上次检查过期缓存的时间（hour）

    private HlsCacheManager() {
        // The six-field records and the last-check hour share this storage.
        mStorage = new LayeredStorage(StringTable._se_v1("").intern());
        // 上次检查时间如果只存在旧存储中，则迁移到新存储
        PersistStorage storage = mStorage.primary;
        String key = StringTable._se_v1("").intern();
        // A missing value in the primary store triggers a one-time move from the secondary store;
        // after the move the key lives only in primary.
        Long hour = storage.getLong(key);
        if (hour == null) {
            PersistStorage legacyStorage = mStorage.secondary;
            if (legacyStorage != null) {
                hour = legacyStorage.getLong(key);
                if (hour != null) {
                    // Copies first, then clears the legacy key, and commits both stores so the
                    // move survives a restart.
                    mStorage.primary.put(key, hour.longValue());
                    mStorage.secondary.clear(key);
                    mStorage.primary.commit();
                    mStorage.secondary.commit();
                }
            }
        }
        // With no stored hour, 0 lets the next scheduleCleanup run at once.
        lastCheckHour = hour == null ? 0L : hour.longValue();
        mHlsCacheStorage = new LayeredStorage(StringTable._se_v1("").intern());
        mCurrentUrlStorage = new LayeredStorage(StringTable._se_v1("").intern());
    }

    public static HlsCacheManager getInstance() {
        // Locking on the class stops two threads from each building an instance and running the
        // storage migration twice.
        synchronized (HlsCacheManager.class) {
            if (sInstance == null) {
                sInstance = new HlsCacheManager();
            }
        }
        return sInstance;
    }

    public void setCurrentUrl(String currentUrl) {
        // Null is stored as the empty string, which matches what getCurrentUrl returns when
        // nothing is stored.
        if (currentUrl == null) {
            currentUrl = "";
        }
        // Skips the write and the log when the value has not changed, so repeated calls cause no
        // commit.
        if (currentUrl.equals(getCurrentUrl())) {
            return;
        }
        mCurrentUrlStorage.put(StringTable._se_v1("").intern(), currentUrl);
        mCurrentUrlStorage.commit();
        LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + currentUrl);
    }

    /**
     * 异步清理过期缓存，24小时内最多执行一次
     */
    public void scheduleCleanup() {
        String dir = CacheDirectory.getPath();
        String tag = StringTable._se_v1("").intern();
        // Without a cache directory there is nothing to scan, and lastCheckHour stays unchanged so
        // a later call can still run.
        if (TextUtils.isEmpty(dir)) {
            LiteavLog.i(tag, StringTable._se_v1("").intern());
            return;
        }
        // Example: with lastCheckHour 100, a call at hour 123 gives 23 and returns early, while a
        // call at hour 124 gives 24 and schedules a purge.
        long curHour = System.currentTimeMillis() / MS_PER_HOUR;
        if (lastCheckHour > 0 && curHour - lastCheckHour < 24) {
            LiteavLog.i(tag, StringTable._se_v1("").intern() + lastCheckHour + StringTable._se_v1("").intern());
            return;
        }
        // Set before the task runs, so further calls in the same window return early even while
        // the purge is still running; purgeExpired then persists this value.
        lastCheckHour = curHour;
        TaskExecutor.getInstance().execute(() -> purgeExpired(this, dir, curHour));
    }

    /**
     * Joins version and URL with a separator, so version 3 and version 4 of the same URL get
     * separate records.
     */
    public static String buildKey(int version, String hlsUrl) {
        return version + StringTable._se_v1("").intern() + hlsUrl;
    }

    /**
     * 加载本地缓存
     */
    public final VodModels.CacheEntry loadEntry(int version, String hlsUrl) {
        String tag = StringTable._se_v1("").intern();
        // An empty URL gets no key lookup and yields null.
        if (TextUtils.isEmpty(hlsUrl)) {
            LiteavLog.w(tag, StringTable._se_v1("").intern());
            return null;
        }

        // 优先从mHlsCacheStorage中读取
        String key = buildKey(version, hlsUrl);
        String value = mHlsCacheStorage.get(key);
        boolean playCache = true;
        // playCache records which layout the value has: four fields from mHlsCacheStorage or six
        // from mStorage.
        if (TextUtils.isEmpty(value)) {
            playCache = false;
            value = mStorage.get(key);
        }

        if (!TextUtils.isEmpty(value)) {
            String[] list = value.split(StringTable._se_v1("").intern());
            // A record with fewer than two fields has no paths and is treated as absent.
            if (list == null || list.length < 2) {
                return null;
            }
            VodModels.CacheEntry ret = new VodModels.CacheEntry();
            // Uses the same parent directory as the save methods, so the stored relative paths
            // resolve back to the saved absolute paths.
            String cacheParentDir = TXCHLSEncoder.getCacheParentDir(version, StringTable._se_v1("").intern(), hlsUrl, 0);
            ret.playlistPath = TXCHLSEncoder.toAbsolutePath(cacheParentDir, list[0]);
            ret.resourcePath = TXCHLSEncoder.toAbsolutePath(cacheParentDir, list[1]);
            // The layouts differ: short is path, path, MD5, names; long is path, path, file name,
            // hour, MD5, names. If trailing fields are missing, MD5 and names stay unset but the
            // paths are still returned.
            if (playCache) { // mHlsCacheStorage的记录只有4段
                if (list.length >= 4) {
                    ret.playlistMd5 = list[2];
                    ret.resourceNames = list[3];
                }
            } else {
                if (list.length >= 6) {
                    ret.playlistMd5 = list[4];
                    ret.resourceNames = list[5];
                }
            }
            LiteavLog.i(tag, StringTable._se_v1("").intern() + ret.playlistPath + StringTable._se_v1("").intern() + ret.resourcePath);
            return ret;
        }
        return null;
    }

    /**
     * 保存本地缓存
     * 内部调用，已经做了入参校验
     */
    public static void saveEntry(HlsCacheManager cacheManager, final int version, final String hlsUrl, final VodModels.CacheEntry entry) {
        String key = buildKey(version, hlsUrl);
        // Paths are stored relative to this directory and made absolute again by loadEntry.
        String cacheParentDir = TXCHLSEncoder.getCacheParentDir(version, StringTable._se_v1("").intern(), hlsUrl, 0);
        String playlistLocalPathRelative = TXCHLSEncoder.toRelativePath(cacheParentDir, entry.playlistPath);
        String resLocalPathRelative = TXCHLSEncoder.toRelativePath(cacheParentDir, entry.resourcePath);
        String separator = StringTable._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        // Four fields in the order loadEntry reads for mHlsCacheStorage.
        sb.append(playlistLocalPathRelative).append(separator).append(resLocalPathRelative).append(separator).append(entry.playlistMd5).append(separator).append(entry.resourceNames);
        cacheManager.mHlsCacheStorage.put(key, sb.toString());
        cacheManager.mHlsCacheStorage.commit();

        StringBuilder sbLog = new StringBuilder();
        sbLog.append(StringTable._se_v1("").intern()).append(key).append(StringTable._se_v1("").intern()).append(sb.toString());
        LiteavLog.i(StringTable._se_v1("").intern(), sbLog.toString());
    }

    /**
     * 保存带文件名和当前时间（hour）的本地缓存
     * 内部调用，已经做了入参校验
     */
    public static void saveFileEntry(HlsCacheManager cacheManager, final int version, final String hlsUrl, final String filePath, final VodModels.CacheEntry entry) {
        String key = buildKey(version, hlsUrl);
        // Only the file name of filePath is kept; purgeExpired joins it with the cache directory
        // to look for files.
        String fileName = UrlHelper.getFileName(filePath);
        String cacheParentDir = TXCHLSEncoder.getCacheParentDir(version, StringTable._se_v1("").intern(), hlsUrl, 0);
        String playlistLocalPathRelative = TXCHLSEncoder.toRelativePath(cacheParentDir, entry.playlistPath);
        String resLocalPathRelative = TXCHLSEncoder.toRelativePath(cacheParentDir, entry.resourcePath);
        String separator = StringTable._se_v1("").intern();
        // Six fields; field 3 is the current hour, against which purgeExpired measures the
        // record's age.
        StringBuilder sb = new StringBuilder(playlistLocalPathRelative);
        sb.append(separator).append(resLocalPathRelative)
                .append(separator).append(fileName)
                .append(separator).append(System.currentTimeMillis() / MS_PER_HOUR)
                .append(separator).append(entry.playlistMd5)
                .append(separator).append(entry.resourceNames);
        cacheManager.mStorage.put(key, sb.toString());
        cacheManager.mStorage.commit();

        StringBuilder sbLog = new StringBuilder();
        sbLog.append(StringTable._se_v1("").intern()).append(key).append(StringTable._se_v1("").intern()).append(sb.toString());
        LiteavLog.i(StringTable._se_v1("").intern(), sbLog.toString());
    }

    /**
     * 清理过期的缓存记录
     *
     * @param dir        hls资源父目录
     * @param curHour current hour
     */
    public static void purgeExpired(HlsCacheManager cacheManager, String dir, long curHour) {
        // Makes dir end with the separator so file names can be appended directly.
        if (!dir.endsWith(StringTable._se_v1("").intern())) {
            dir += StringTable._se_v1("").intern();
        }
        // Only mStorage is scanned, so records in mHlsCacheStorage never expire here.
        String[] keys = cacheManager.mStorage.getAllKeys2();
        if (keys == null) {
            return;
        }

        for (String key : keys) {
            String value = cacheManager.mStorage.get(key);
            if (value != null) {
                String[] array = value.split(StringTable._se_v1("").intern());
                // A record with fewer than four fields has no hour and is kept; an hour that does
                // not parse also keeps the record.
                if (array.length >= 4) {
                    long hour = 0;
                    try {
                        hour = Long.parseLong(array[3]);
                    } catch (Exception e) {
                        continue;
                    }
                    // Example: written at hour 100 and checked at hour 130 gives span 30.
                    long span = curHour - hour;
                    // A prefixed key is removed after 24 hours only when the derived file is gone
                    // and its name is not in inUseNames.
                    if (key.startsWith(StringTable._se_v1("").intern())) {
                        if (span >= EXPIRE_OTHER_HOURS) {
                            String playlistKeyPath = dir + StringTable._se_v1("").intern() + array[2];
                            File file = new File(playlistKeyPath);
                            if (!file.exists()) {
                                // 正在使用的文件不清理
                                synchronized (cacheManager.lock) {
                                    // The check sits inside the lock so that a name another thread
                                    // adds under the same lock is seen here.
                                    if (cacheManager.inUseNames.contains(array[2])) {
                                        continue;
                                    }
                                }
                                // Each removal is committed right away instead of once after the
                                // loop.
                                cacheManager.mStorage.remove(key);
                                cacheManager.mStorage.commit();
                                LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + key + StringTable._se_v1("").intern() + value);
                            }
                        }
                    } else {
                        // For other keys with span 30, the record is kept if either file exists;
                        // once span reaches 72, or if both files are gone, it is removed.
                        if (span >= EXPIRE_OTHER_HOURS) {
                            String playlistPath = dir + array[2];
                            String playlistKeyPath = dir + StringTable._se_v1("").intern() + array[2] + StringTable._se_v1("").intern();
                            File playlistFile = new File(playlistPath);
                            File keyFile = new File(playlistKeyPath);
                            if (span < EXPIRE_PLAYLIST_HOURS && (playlistFile.exists() || keyFile.exists())) {
                                continue;
                            }
                            cacheManager.mStorage.remove(key);
                            cacheManager.mStorage.commit();
                            LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + key + StringTable._se_v1("").intern() + value);
                        }
                    }
                }
            }
        }
        // Persists the hour that scheduleCleanup set and drops the legacy copy, so the constructor
        // finds it in primary after a restart.
        LayeredStorage storage = cacheManager.mStorage;
        long lastCheckHour = cacheManager.lastCheckHour;
        storage.primary.put(StringTable._se_v1("").intern(), lastCheckHour);
        PersistStorage legacyStorage = storage.secondary;
        if (legacyStorage != null) {
            legacyStorage.clear(StringTable._se_v1("").intern());
        }
        cacheManager.mStorage.commit();
    }

    /**
     * 保存本地缓存(异步)
     */
    public final void saveAsync(final int version, final String hlsUrl, final VodModels.CacheEntry entry) {
        // All fields must be non-empty because saveEntry does no checks of its own; otherwise only
        // a warning is logged.
        if (TextUtils.isEmpty(hlsUrl) || entry == null || TextUtils.isEmpty(entry.playlistPath) || TextUtils.isEmpty(entry.resourcePath) || TextUtils.isEmpty(entry.playlistMd5) || TextUtils.isEmpty(entry.resourceNames)) {
            LiteavLog.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern().concat(String.valueOf(hlsUrl)));
            return;
        }
        // The write runs on the TaskExecutor and may finish after this method returns, so a
        // loadEntry right afterwards may still see the old record.
        TaskExecutor.getInstance().execute(() -> saveEntry(this, version, hlsUrl, entry));
    }

    /**
     * 保存带文件名的本地缓存(异步)
     */
    public final void saveFileEntryAsync(final int version, final String hlsUrl, final VodModels.CacheEntry entry, final String filePath) {
        // Same checks as saveAsync plus a non-empty filePath, which supplies the file name stored
        // in the record.
        if (TextUtils.isEmpty(hlsUrl) || entry == null || TextUtils.isEmpty(entry.playlistPath) || TextUtils.isEmpty(entry.resourcePath) || TextUtils.isEmpty(entry.playlistMd5) || TextUtils.isEmpty(entry.resourceNames) || TextUtils.isEmpty(filePath)) {
            LiteavLog.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + hlsUrl + StringTable._se_v1("").intern() + filePath);
            return;
        }
        TaskExecutor.getInstance().execute(() -> saveFileEntry(this, version, hlsUrl, filePath, entry));
    }

    /**
     * 获取当前url
     */
    public final String getCurrentUrl() {
        String str = mCurrentUrlStorage.get(StringTable._se_v1("").intern());
        // Null from storage is returned as the empty string, so callers never receive null.
        if (str == null) {
            return "";
        }
        return str;
    }
}
