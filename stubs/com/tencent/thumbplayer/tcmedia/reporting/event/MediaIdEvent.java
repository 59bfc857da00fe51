/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class MediaIdEvent extends ReportEvent {
    private final String url;

    public MediaIdEvent(long timeMs, String url) {
        super(timeMs);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
