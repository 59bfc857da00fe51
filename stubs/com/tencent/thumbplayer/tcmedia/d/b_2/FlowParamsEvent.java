/* Stand-in for a ThumbPlayer SDK report event (obfuscated in the SDK, not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public class FlowParamsEvent {
    public TPGeneralPlayFlowParams playFlowParams;
    public TPDynamicStatisticParams dynamicStatisticParams;

    public void a(TPGeneralPlayFlowParams value) {
        playFlowParams = value;
    }

    public void a(TPDynamicStatisticParams value) {
        dynamicStatisticParams = value;
    }
}
