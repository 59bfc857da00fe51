/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.List;

public interface ITPMediaTrack extends ITPMediaAsset {
    int getTrackId();

    /** 1 audio and video, 2 video, 3 audio. */
    int getMediaType();

    long getTimelineDurationMs();

    List<ITPMediaTrackClip> getAllTrackClips();
}
