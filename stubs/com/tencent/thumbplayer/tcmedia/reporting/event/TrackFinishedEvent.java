/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class TrackFinishedEvent extends ReportEvent {
    private final int trackType;
    private final long trackId;

    public TrackFinishedEvent(long timeMs, int trackType, long trackId) {
        super(timeMs);
        this.trackType = trackType;
        this.trackId = trackId;
    }

    public int getTrackType() {
        return trackType;
    }

    public long getTrackId() {
        return trackId;
    }
}
