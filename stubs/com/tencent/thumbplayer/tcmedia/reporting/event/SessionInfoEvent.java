/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class SessionInfoEvent extends ReportEvent {
    private final String mediaId;

    public SessionInfoEvent(long timeMs, String mediaId) {
        super(timeMs);
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
