/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.Map;

/** One media file played as a clip of known duration; its start position on the timeline is set by its track. */
public class ClipAsset implements ITPMediaTrackClip {
    private final String filePath;
    private final Map<String, String> httpHeader;
    private final long originalDurationMs;
    private long startPositionMs;

    public ClipAsset(String filePath, Map<String, String> httpHeader, long originalDurationMs) {
        this.filePath = filePath;
        this.httpHeader = httpHeader;
        this.originalDurationMs = originalDurationMs;
    }

    @Override
    public long getStartPositionMs() {
        return startPositionMs;
    }

    @Override
    public void setStartPositionMs(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    @Override
    public long getOriginalDurationMs() {
        return originalDurationMs;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Map<String, String> getHttpHeader() {
        return httpHeader;
    }
}
