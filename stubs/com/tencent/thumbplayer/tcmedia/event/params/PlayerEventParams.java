/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.params;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class PlayerEventParams extends ReportEvent {
    private final int type;
    private final int childType;

    public PlayerEventParams(long timeMs, int type, int childType) {
        super(timeMs);
        this.type = type;
        this.childType = childType;
    }

    public int getType() {
        return type;
    }

    public int getChildType() {
        return childType;
    }
}
