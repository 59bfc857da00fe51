/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.List;

public interface ITPMediaComposition extends ITPMediaAsset {
    List<ITPMediaTrack> getAllAVTracks();

    List<ITPMediaTrack> getAllVideoTracks();

    List<ITPMediaTrack> getAllAudioTracks();
}
