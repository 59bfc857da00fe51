/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

import java.util.HashMap;
import java.util.Map;

/** What PlayStatReporter counts over one play. */
public class StatState {
    public final ReportBuilder builder = new ReportBuilder();
    public final Map<Long, TrackEntry> tracks = new HashMap<>();
    public long baseTime;
    public long lastEventTime;
    public long lastRelTime;
    public long endTime;
    public long pauseStart;
    public long pausedTotal;
    public long bufferStart;
    public int bufferCount;
    public int stallCount;
    public long stallTotal;
    public long seekStart;
    public int seekCount;
    public long seekTotal;
    public String mediaId;
    public int decoderMode;
    public String coreName;
    public String coreVersion;
    public String urlInfo;

    public static class TrackEntry {
        public int trackType;
        public TPTrackInfo track;
        public long startTime;
    }
}
