/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.Map;

public interface ITPMediaTrackClip extends ITPMediaAsset {
    int getClipId();

    String getFilePath();

    Map<String, String> getHttpHeader();

    long getOriginalDurationMs();

    /** The part of the file that is played. */
    long getStartTimeMs();

    long getEndTimeMs();

    /** Where the clip starts on its track's timeline. */
    long getStartPositionMs();

    void setStartPositionMs(long startPositionMs);
}
