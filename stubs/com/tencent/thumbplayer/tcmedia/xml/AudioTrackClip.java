/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import java.util.Map;

/** An audio file played whole as a clip. */
public class AudioTrackClip extends ClipAsset {
    public AudioTrackClip(int clipId, String filePath, Map<String, String> httpHeader, long originalDurationMs) {
        super(clipId, filePath, httpHeader, originalDurationMs);
    }
}
