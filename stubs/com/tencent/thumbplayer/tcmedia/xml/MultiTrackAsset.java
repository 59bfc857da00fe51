/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;

import java.util.ArrayList;
import java.util.List;

/** A composition of tracks that play together. */
public class MultiTrackAsset implements ITPMediaComposition {
    private final List<ITPMediaTrack> avTracks = new ArrayList<>();

    public void addAVTrack(ITPMediaTrack track) {
        avTracks.add(track);
    }

    @Override
    public List<ITPMediaTrack> getAllAVTracks() {
        return avTracks;
    }
}
