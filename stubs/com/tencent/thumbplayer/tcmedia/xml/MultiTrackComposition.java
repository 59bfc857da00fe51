/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;

import java.util.ArrayList;
import java.util.List;

/** A composition of tracks that play together: audio-and-video tracks, or video tracks beside audio tracks. */
public class MultiTrackComposition implements ITPMediaComposition {
    private final List<ITPMediaTrack> avTracks = new ArrayList<>();
    private final List<ITPMediaTrack> videoTracks = new ArrayList<>();
    private final List<ITPMediaTrack> audioTracks = new ArrayList<>();

    /** Files the track under its media type (1 audio and video, 2 video, 3 audio). */
    public void addTrack(ITPMediaTrack track) {
        if (track.getMediaType() == 2) {
            videoTracks.add(track);
        } else if (track.getMediaType() == 3) {
            audioTracks.add(track);
        } else {
            avTracks.add(track);
        }
    }

    @Override
    public List<ITPMediaTrack> getAllAVTracks() {
        return avTracks;
    }

    @Override
    public List<ITPMediaTrack> getAllVideoTracks() {
        return videoTracks;
    }

    @Override
    public List<ITPMediaTrack> getAllAudioTracks() {
        return audioTracks;
    }

    public long getMaxVideoClipDurationMs() {
        return maxTimeline(videoTracks);
    }

    public long getMaxAudioClipDurationMs() {
        return maxTimeline(audioTracks);
    }

    private static long maxTimeline(List<ITPMediaTrack> tracks) {
        long max = 0;
        for (ITPMediaTrack track : tracks) {
            max = Math.max(max, track.getTimelineDurationMs());
        }
        return max;
    }

    @Override
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
