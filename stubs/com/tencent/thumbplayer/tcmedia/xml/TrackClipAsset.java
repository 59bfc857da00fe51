/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.ArrayList;
import java.util.List;

/** A track: clips played one after another. */
public class TrackClipAsset implements ITPMediaTrack {
    private final List<ITPMediaTrackClip> clips = new ArrayList<>();

    public void addTrackClip(ITPMediaTrackClip clip) {
        clips.add(clip);
    }

    @Override
    public List<ITPMediaTrackClip> getAllTrackClips() {
        return clips;
    }
}
