/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.report;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

/** The end of a play, with its code and the core's figures at that moment. */
public class LiveEvent extends PlayEvent {
    private final int code;

    public LiveEvent(long timeMs, int code, TPGeneralPlayFlowParams playFlowParams,
            TPDynamicStatisticParams dynamicStatisticParams) {
        super(timeMs, playFlowParams, dynamicStatisticParams);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
