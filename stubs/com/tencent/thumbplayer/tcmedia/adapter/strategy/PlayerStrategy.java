/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyInfo;

/** Picks the core type to play with, and the next one after a failure. */
public interface PlayerStrategy {
    int selectValue(StreamInfo streamInfo);

    int selectValue(StreamInfo streamInfo, StrategyInfo strategyInfo);

    int[] getStatusCodes();
}
