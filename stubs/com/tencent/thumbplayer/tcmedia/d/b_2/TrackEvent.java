/* Stand-in for a ThumbPlayer SDK report event (obfuscated in the SDK, not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

public class TrackEvent {
    public int trackIndex;
    public long timeMs;
    public TPTrackInfo trackInfo;

    public void b(int value) {
        trackIndex = value;
    }

    public void a(long value) {
        timeMs = value;
    }

    public void a(TPTrackInfo value) {
        trackInfo = value;
    }
}
