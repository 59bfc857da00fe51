/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class DrmInfoEvent extends ReportEvent {
    private final TPDrmInfo drmInfo;

    public DrmInfoEvent(long timeMs, TPDrmInfo drmInfo) {
        super(timeMs);
        this.drmInfo = drmInfo;
    }

    public TPDrmInfo getDrmInfo() {
        return drmInfo;
    }
}
