/* Stand-in for a ThumbPlayer SDK class (not served): the strategy StrategyFactory builds when no queue (option 210) is given. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyInfo;

/** Plays on the start level's core, and on the end level's core once after a failure. */
public class LevelStrategy extends BaseStrategy {
    private boolean atEnd;

    public LevelStrategy(StrategyConfig config) {
        super(config);
    }

    private int value() {
        return atEnd ? config.getEndLevel() : config.getStartLevel();
    }

    @Override
    public int[] getStatusCodes() {
        int value = value();
        return new int[]{value == 1 || value == 2 ? 102 : value == 3 ? 101 : -1};
    }

    @Override
    public int selectValue(StreamInfo streamInfo) {
        int value = value();
        return value != 2 && value != 3 || isPlayerAvailable(streamInfo) ? value : 0;
    }

    @Override
    public int selectValue(StreamInfo streamInfo, StrategyInfo strategyInfo) {
        if (strategyInfo != null && strategyInfo.getType() == 0) {
            return selectValue(streamInfo);
        }
        if (atEnd) {
            return 0;
        }
        atEnd = true;
        return selectValue(streamInfo);
    }
}
