/*
 * Stand-in for Tencent VAP's AnimView (not served). No video is decoded: startPlay answers through the listener
 * on the main thread (a missing or unreadable file fails, else config ready, start and complete); stopPlay
 * drops what is still pending.
 */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    public ScaleType scaleType;
    public IAnimListener listener;
    public File file;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnimView(Context context) {
        super(context);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void startPlay(final File file) {
        this.file = file;
        handler.post(() -> {
            IAnimListener l = listener;
            if (l == null || this.file != file) {
                return;
            }
            if (!file.canRead()) {
                l.onFailed(-1, file.getPath());
                return;
            }
            if (l.onVideoConfigReady(new AnimConfig())) {
                l.onVideoStart();
                l.onVideoComplete();
            }
        });
    }

    public void stopPlay() {
        file = null;
        handler.removeCallbacksAndMessages(null);
    }
}
