/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.model;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class PauseEvent extends ReportEvent {
    public PauseEvent(long timeMs) {
        super(timeMs);
    }
}
