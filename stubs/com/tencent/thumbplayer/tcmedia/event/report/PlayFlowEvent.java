/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.report;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public class PlayFlowEvent extends ReportEvent {
    private final TPGeneralPlayFlowParams playFlowParams;
    private final TPDynamicStatisticParams dynamicStatisticParams;

    public PlayFlowEvent(long timeMs, TPGeneralPlayFlowParams playFlowParams, TPDynamicStatisticParams dynamicStatisticParams) {
        super(timeMs);
        this.playFlowParams = playFlowParams;
        this.dynamicStatisticParams = dynamicStatisticParams;
    }

    public TPGeneralPlayFlowParams getPlayFlowParams() {
        return playFlowParams;
    }

    public TPDynamicStatisticParams getDynamicStatisticParams() {
        return dynamicStatisticParams;
    }
}
