/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.Map;

/** An audio file played whole as a clip. */
public class AudioTrackClip implements ITPMediaTrackClip {
    private final int clipId;
    private final String filePath;
    private final Map<String, String> httpHeader;
    private final long originalDurationMs;
    private long startPositionMs;

    public AudioTrackClip(int clipId, String filePath, Map<String, String> httpHeader, long originalDurationMs) {
        this.clipId = clipId;
        this.filePath = filePath;
        this.httpHeader = httpHeader;
        this.originalDurationMs = originalDurationMs;
    }

    @Override
    public int getClipId() {
        return clipId;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Map<String, String> getHttpHeader() {
        return httpHeader;
    }

    @Override
    public long getOriginalDurationMs() {
        return originalDurationMs;
    }

    @Override
    public long getStartTimeMs() {
        return 0;
    }

    @Override
    public long getEndTimeMs() {
        return originalDurationMs;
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
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
