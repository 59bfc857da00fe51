/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.provider;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

/** The player that the report channel asks for its current figures. */
public interface PlayFlowProvider {
    TPGeneralPlayFlowParams getGeneralPlayFlowParams();

    TPDynamicStatisticParams getDynamicStatisticParams(boolean cached);
}
