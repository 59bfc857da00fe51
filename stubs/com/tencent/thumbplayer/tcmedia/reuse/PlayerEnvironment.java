/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse;

import com.tencent.thumbplayer.tcmedia.reuse.model.PoolType;

public class PlayerEnvironment {
    private static final PlayerEnvironment INSTANCE = new PlayerEnvironment();
    private final Config config = new Config();

    public static PlayerEnvironment getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public PoolType.EvictStrategy evictStrategy = PoolType.EvictStrategy.SAME_CODEC;
    }
}
