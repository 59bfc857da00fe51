/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.model;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class StringInfoEvent extends ReportEvent {
    private final String value;

    public StringInfoEvent(long timeMs, String value) {
        super(timeMs);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
