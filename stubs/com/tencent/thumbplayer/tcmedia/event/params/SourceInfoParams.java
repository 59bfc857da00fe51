/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.params;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class SourceInfoParams extends ReportEvent {
    private final String initUrl;
    private final String currentUrl;

    public SourceInfoParams(long timeMs, String initUrl, String currentUrl) {
        super(timeMs);
        this.initUrl = initUrl;
        this.currentUrl = currentUrl;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
