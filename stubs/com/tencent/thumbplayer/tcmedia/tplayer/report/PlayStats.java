/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

/** What PlayStatsReporter counts over one play, beside the common state. */
public class PlayStats extends StatState {
    public long firstTime;
    public long lastTick;
    public long accumulated;
    public long totalPlayTime;
    public long totalBufferTime;
    public int decodeType;
    public String videoId;
    public String videoFormat;
    public String stringInfo;
}
