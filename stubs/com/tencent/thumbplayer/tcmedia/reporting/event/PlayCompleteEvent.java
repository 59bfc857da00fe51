/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class PlayCompleteEvent extends ReportEvent {
    private final int errorCode;

    public PlayCompleteEvent(long timeMs, int errorCode) {
        super(timeMs);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
