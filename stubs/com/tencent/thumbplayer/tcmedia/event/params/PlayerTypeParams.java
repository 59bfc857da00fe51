/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.params;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class PlayerTypeParams extends ReportEvent {
    private final String playerType;

    public PlayerTypeParams(long timeMs, String playerType) {
        super(timeMs);
        this.playerType = playerType;
    }

    public String getPlayerType() {
        return playerType;
    }
}
