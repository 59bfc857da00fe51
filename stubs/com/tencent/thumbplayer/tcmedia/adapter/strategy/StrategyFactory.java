/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;

/** QueueStrategy walks the queue of option 210; without one, LevelStrategy uses the start and end levels. */
public class StrategyFactory {
    public static PlayerStrategy create(StrategyConfig config) {
        return config.isQueueEnabled() ? new QueueStrategy(config) : new LevelStrategy(config);
    }
}
