/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.richmedia;

import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;

/** Keeps rich-media content in step with playback: it keeps the position, speed and the clock it is handed. */
public class RichMediaSynchronizer implements ITPRichMediaSynchronizer {
    private SyncTimeProvider syncTimeProvider;
    private int position;
    private float speed = 1.0F;

    public void setSyncTimeProvider(SyncTimeProvider provider) {
        this.syncTimeProvider = provider;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public interface SyncTimeProvider {
        long getSyncTime(ITPRichMediaSynchronizer synchronizer);
    }
}
