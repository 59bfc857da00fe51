/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.event.model;

import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;

public class VideoInfoEvent extends ReportEvent {
    private final String videoId;
    private final String videoFormat;

    public VideoInfoEvent(long timeMs, String videoId, String videoFormat) {
        super(timeMs);
        this.videoId = videoId;
        this.videoFormat = videoFormat;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoFormat() {
        return videoFormat;
    }
}
