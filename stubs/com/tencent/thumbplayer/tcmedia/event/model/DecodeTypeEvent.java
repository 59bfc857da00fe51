/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.model;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class DecodeTypeEvent extends ReportEvent {
    private final int decodeType;

    public DecodeTypeEvent(long timeMs, int decodeType) {
        super(timeMs);
        this.decodeType = decodeType;
    }

    public int getDecodeType() {
        return decodeType;
    }
}
