/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.report;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public class PlayFlowEvent extends PlayEvent {
    public PlayFlowEvent(long timeMs, TPGeneralPlayFlowParams playFlowParams, TPDynamicStatisticParams dynamicStatisticParams) {
        super(timeMs, playFlowParams, dynamicStatisticParams);
    }
}
