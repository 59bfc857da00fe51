/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.ArrayList;
import java.util.List;

/** A track: clips played one after another. */
public class TrackClipAsset implements ITPMediaTrack {
    private final int trackId;
    private final int mediaType;
    private final List<ITPMediaTrackClip> clips = new ArrayList<>();

    public TrackClipAsset(int trackId, int mediaType) {
        this.trackId = trackId;
        this.mediaType = mediaType;
    }

    public void addTrackClip(ITPMediaTrackClip clip) {
        clips.add(clip);
    }

    @Override
    public int getTrackId() {
        return trackId;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public long getTimelineDurationMs() {
        long duration = 0;
        for (ITPMediaTrackClip clip : clips) {
            duration += clip.getOriginalDurationMs();
        }
        return duration;
    }

    @Override
    public List<ITPMediaTrackClip> getAllTrackClips() {
        return clips;
    }

    @Override
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
