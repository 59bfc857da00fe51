/*
 * Keeps a set of codec checkers for reuse, up to a fixed capacity. obtain walks the entries in
 * insertion order and hands back the first enabled one whose support level for the config is not
 * NO, taking it out of the set. Each entry it passes over counts a miss and is dropped once
 * expired. add evicts one entry before inserting when the set is full, choosing the target by the
 * configured eviction strategy. Only removals through remove notify the listener, which lets the
 * owner release what leaves the set.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import android.text.TextUtils;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.thumbplayer.tcmedia.reuse.PlayerEnvironment;
import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.CodecConfig;
import com.tencent.thumbplayer.tcmedia.reuse.model.PoolType;
import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BoundedTaskQueue {
    private final String name;
    private final int capacity;
    private PoolListener listener;
    private final CopyOnWriteArraySet<BaseCodecChecker> items = new CopyOnWriteArraySet<>();

    public BoundedTaskQueue(int capacity, String name) {
        this.capacity = capacity;
        this.name = name;
    }

    public final BaseCodecChecker obtain(CodecConfig codecConfig) {
        BaseCodecChecker found = null;
        // CopyOnWriteArraySet iterators walk a snapshot, so removing expired entries inside this
        // loop neither breaks the iteration nor skips elements.
        Iterator<BaseCodecChecker> it = this.items.iterator();
        // Entries that cannot serve the config are counted as missed and dropped once expired.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseCodecChecker next = it.next();
            if (!next.disabled && next.getSupportLevel(codecConfig) != ResultCode.SupportLevel.NO) {
                found = next;
                break;
            }
            next.increaseMissCount();
            if (next.isExpired()) {
                remove(next);
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern().concat(String.valueOf(found)));
        }
        if (found != null) {
            // The entry is taken out directly rather than through remove(), so the listener is not
            // told and the caller now owns the checker.
            this.items.remove(found);
            return found;
        }
        return null;
    }

    public final void add(BaseCodecChecker baseCodecChecker) {
        // Eviction runs before insertion so the set does not grow past capacity; for example, with
        // capacity 2 and two entries, one is removed first and the set again holds two.
        if (isFull()) {
            remove(selectEvictionTarget(baseCodecChecker));
        }
        this.items.add(baseCodecChecker);
    }

    // Prefers an entry with the same codec name when the strategy asks for it, otherwise the oldest entry.
    private BaseCodecChecker selectEvictionTarget(BaseCodecChecker baseCodecChecker) {
        Iterator<BaseCodecChecker> it = this.items.iterator();
        // Under any other strategy the first element is chosen, and since this set iterates in
        // insertion order, that is the oldest entry.
        if (PlayerEnvironment.getInstance().getConfig().evictStrategy != PoolType.EvictStrategy.SAME_CODEC) {
            return it.hasNext() ? it.next() : null;
        }
        while (it.hasNext()) {
            BaseCodecChecker next = it.next();
            if (TextUtils.equals(baseCodecChecker.getCodecName(), next.getCodecName())) {
                return next;
            }
        }
        // A fresh iterator is needed because the scan above used up the first one.
        Iterator<BaseCodecChecker> first = this.items.iterator();
        return first.hasNext() ? first.next() : null;
    }

    public final void setListener(PoolListener poolListener) {
        this.listener = poolListener;
    }

    public final boolean isFull() {
        return this.items.size() == this.capacity;
    }

    public final void remove(BaseCodecChecker baseCodecChecker) {
        // The listener fires only when the entry was present; a missing entry only logs a warning
        // with the pool name and the entry.
        if (this.items.remove(baseCodecChecker)) {
            PoolListener poolListener = this.listener;
            if (poolListener != null) {
                poolListener.onRemoved(baseCodecChecker);
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder(H6997a9be._se_v1("").intern());
        sb.append(this.name);
        sb.append(H6997a9be._se_v1("").intern());
        sb.append(baseCodecChecker);
        sb.append(H6997a9be._se_v1("").intern());
        Logger.logWarn(H6997a9be._se_v1("").intern(), sb.toString());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(H6997a9be._se_v1("").intern());
        sb.append(this.items.size());
        sb.append(H6997a9be._se_v1("").intern());
        sb.append(this.items);
        return sb.toString();
    }
}
