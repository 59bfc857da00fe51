/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class DecodeModeEvent extends ReportEvent {
    private final int decodeMode;

    public DecodeModeEvent(long timeMs, int decodeMode) {
        super(timeMs);
        this.decodeMode = decodeMode;
    }

    public int getDecodeMode() {
        return decodeMode;
    }
}
