/*
 * Holds one rendering surface, a TXCloudVideoView with a TextureView inside it, together with two
 * flags that record whether the slot is playing and whether it is paused.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频槽位：一个 TXCloudVideoView（内含渲染用的 TextureView）及其播放/暂停状态
 */
public class VideoSlot {
    public final int slotId;
    public final TXCloudVideoView cloudVideoView;
    public final TextureView textureView;
    public boolean playing = false;
    public boolean paused = false;

    public VideoSlot(Context context, int slotId) {
        this.slotId = slotId;
        cloudVideoView = new TXCloudVideoView(context);
        textureView = new TextureView(context);
        cloudVideoView.addView(textureView);
    }

    public int getSlotId() {
        return slotId;
    }

    public TXCloudVideoView getCloudVideoView() {
        return cloudVideoView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Returns the outer cloud view, which already contains the TextureView, so this is the view
     * that callers add to a layout.
     */
    public View getDisplayView() {
        return cloudVideoView;
    }

    /**
     * True only when the slot was started and is not paused: playing true with paused true gives
     * false.
     */
    public boolean isPlaying() {
        return playing && !paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void stop() {
        playing = false;
        paused = false;
    }
}
