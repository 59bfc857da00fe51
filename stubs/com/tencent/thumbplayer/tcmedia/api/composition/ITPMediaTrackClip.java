/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.Map;

public interface ITPMediaTrackClip extends ITPMediaAsset {
    long getStartPositionMs();

    void setStartPositionMs(long startPositionMs);

    long getOriginalDurationMs();

    String getFilePath();

    Map<String, String> getHttpHeader();
}
