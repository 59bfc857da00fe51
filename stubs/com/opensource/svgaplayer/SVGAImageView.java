/*
 * Stand-in for SVGAPlayer-Android's SVGAImageView (partly obfuscated, not served). No frames are rendered:
 * s() starts the drawable it holds and, for a finite loop count, reports the end through the callback on the
 * main thread; v() stops, h() clears, k() tells whether it is animating. setLoops(0) loops until stopped.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import b8.SVGACallback;

public class SVGAImageView extends ImageView {
    public int loops;
    public SVGACallback callback;
    public boolean animating;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = () -> {
        animating = false;
        if (callback != null) {
            callback.a();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void s() {
        if (!(getDrawable() instanceof b8.SVGADrawable)) {
            return;
        }
        animating = true;
        if (loops > 0) {
            handler.post(finish);
        }
    }

    public void v() {
        handler.removeCallbacks(finish);
        animating = false;
    }

    public void h() {
        setImageDrawable(null);
    }

    public boolean k() {
        return animating;
    }
}
