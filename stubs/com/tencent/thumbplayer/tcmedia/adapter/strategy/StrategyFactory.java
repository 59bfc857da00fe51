/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;

/** QueueStrategy is the one strategy this tree holds; it walks the queue of option 210. */
public class StrategyFactory {
    public static PlayerStrategy create(StrategyConfig config) {
        return new QueueStrategy(config);
    }
}
