/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;

public abstract class BaseStrategy implements PlayerStrategy {
    protected final StrategyConfig config;

    public BaseStrategy(StrategyConfig config) {
        this.config = config;
    }

    /** Whether the cores of types 2 and 3 can play this stream; the stand-in cores play anything. */
    public static boolean isPlayerAvailable(StreamInfo streamInfo) {
        return true;
    }
}
