/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reporting.event;

import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class TrackSelectedEvent extends ReportEvent {
    private final int trackType;
    private final long trackId;
    private final TPTrackInfo trackInfo;

    public TrackSelectedEvent(long timeMs, int trackType, long trackId, TPTrackInfo trackInfo) {
        super(timeMs);
        this.trackType = trackType;
        this.trackId = trackId;
        this.trackInfo = trackInfo;
    }

    public int getTrackType() {
        return trackType;
    }

    public long getTrackId() {
        return trackId;
    }

    public TPTrackInfo getTrackInfo() {
        return trackInfo;
    }
}
