/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse.model;

public class PoolType {
    /** Which kept codec makes room for a new one: one of the same codec name, or the oldest. */
    public enum EvictStrategy {
        SAME_CODEC, OLDEST
    }
}
