/*
 * Moves codec checkers between an idle keep pool of at most two and a running pool with no
 * practical bound. acquire takes a compatible idle checker out of the keep pool. addToRunningPool
 * moves a checker to the running pool and posts onTransToRunningPool to TaskExecutor.
 * moveToKeepPool goes the other way and calls onTransToKeepPool on the calling thread. The keep
 * pool's listener releases checkers removed from it; the running pool has no listener, so leaving
 * it releases nothing.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.thumbplayer.tcmedia.reuse.callback.CodecCallback;
import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.CodecConfig;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;
import com.tencent.thumbplayer.tcmedia.common.log.TaskExecutor;

public final class PoolManager {
    /**
     * With capacity 2, adding a third idle checker evicts one first.
     */
    private final BoundedTaskQueue keepPool = new BoundedTaskQueue(2, H6997a9be._se_v1("").intern());
    /**
     * With capacity Integer.MAX_VALUE this pool does not reach isFull in practice, so adding to it
     * does not evict.
     */
    private final BoundedTaskQueue runningPool = new BoundedTaskQueue(Integer.MAX_VALUE, H6997a9be._se_v1("").intern());

    public PoolManager() {
        this.keepPool.setListener(new PoolListener() { // from class: com.tencent.thumbplayer.tcmedia.pool.PoolManager.1
            @Override // com.tencent.thumbplayer.tcmedia.pool.PoolListener
            public void onRemoved(BaseCodecChecker baseCodecChecker) {
                if (Logger.isEnabled()) {
                    Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(baseCodecChecker)));
                }
                baseCodecChecker.release();
            }
        });
    }

    /**
     * Returns null when no idle checker can serve the config; a returned checker has already left
     * the keep pool.
     */
    public final BaseCodecChecker acquire(CodecConfig codecConfig) {
        BaseCodecChecker checker = this.keepPool.obtain(codecConfig);
        if (Logger.isEnabled()) {
            Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(checker)));
        }
        return checker;
    }

    public final String describe() {
        StringBuilder sb = new StringBuilder(H6997a9be._se_v1("").intern());
        sb.append(this.runningPool);
        sb.append(H6997a9be._se_v1("").intern());
        sb.append(this.keepPool);
        return sb.toString();
    }

    public final void addToRunningPool(final BaseCodecChecker baseCodecChecker) {
        if (Logger.isEnabled()) {
            Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(baseCodecChecker)));
        }
        // A checker got from acquire is no longer in the keep pool, so this finds nothing and only
        // logs; a checker still in the keep pool would be released by the listener here.
        this.keepPool.remove(baseCodecChecker);
        this.runningPool.add(baseCodecChecker);
        // The callback is looked up and run later on the executor, after this method has returned.
        TaskExecutor.post(new Runnable() { // from class: com.tencent.thumbplayer.tcmedia.pool.PoolManager.2
            @Override // java.lang.Runnable
            public void run() {
                CodecCallback callback = baseCodecChecker.getCallback();
                if (callback != null) {
                    callback.onTransToRunningPool();
                }
            }
        });
    }

    public final void removeFromRunningPool(BaseCodecChecker baseCodecChecker) {
        if (Logger.isEnabled()) {
            Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(baseCodecChecker)));
        }
        this.runningPool.remove(baseCodecChecker);
    }

    public final void moveToKeepPool(BaseCodecChecker baseCodecChecker) {
        if (Logger.isEnabled()) {
            Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(baseCodecChecker)));
        }
        this.runningPool.remove(baseCodecChecker);
        // This add may evict another idle checker, which the keep pool's listener then releases;
        // the callback below runs synchronously, unlike in addToRunningPool.
        this.keepPool.add(baseCodecChecker);
        CodecCallback callback = baseCodecChecker.getCallback();
        if (callback != null) {
            callback.onTransToKeepPool();
        }
    }
}
