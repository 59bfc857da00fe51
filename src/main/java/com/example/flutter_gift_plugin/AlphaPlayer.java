/*
 * Decodes a frame-animation file into a FrameAnimationDrawable, shows it through an ImageView
 * added to the container, and calls finish when it ends or cannot be loaded. finish reads the
 * callback before release clears it, so the callback runs once, after the view has been removed.
 * release drops the end listener, detaches the ImageView and sets it to null, so a later play only
 * reaches finish, with no callback left to call.
 */
package com.example.flutter_gift_plugin;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.flutter_plugin_player.FrameAnimationDrawable;

import media.ServiceInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import support.UiThread;

/**
 * 帧动画文件播放器：解码后在容器中的 ImageView 播放，结束时回调
 */
public class AlphaPlayer {
    public int id;
    public final FrameLayout container;
    public ImageView imageView;
    public FrameAnimationDrawable surface;
    public AlphaCallback callback;

    public AlphaPlayer(Context context, FrameLayout container) {
        this.container = container;
        this.imageView = new ImageView(context);
    }

    public void setAlphaCallback(AlphaCallback callback) {
        this.callback = callback;
    }

    public void play(String fileName, int repeat, boolean mute) {
        ServiceInterface.Frames image = null;
        try (InputStream in = new FileInputStream(fileName)) {
            // An IOException while opening or reading the file leaves image null, which takes the
            // failure path below.
            image = ServiceInterface.getDecoder(1).decode(in);
        } catch (IOException e) {
            image = null;
        }
        // imageView is null only after release, so a play on a released player ends here.
        if (image == null || imageView == null) {
            // Failure is reported through UiThread.post rather than inline.
            UiThread.post(() -> finish());
            return;
        }
        surface = new FrameAnimationDrawable(image);
        // repeat becomes the drawable's loop count; the end listener fires after that many passes.
        surface.setLoopCount(repeat);
        surface.setEndListener(s -> finish());
        imageView.setImageDrawable(surface);
        // Only adds the view when it has no parent, since adding a view that already has one
        // throws.
        if (imageView.getParent() == null) {
            container.addView(imageView);
        }
        surface.start();
    }

    public final void finish() {
        // Read first because release sets callback to null.
        AlphaCallback cb = callback;
        release();
        if (cb != null) {
            cb.onComplete();
        }
    }

    public synchronized void release() {
        callback = null;
        if (surface != null) {
            // Dropping the end listener keeps a drawable with a pending frame from calling finish
            // again after release.
            surface.setEndListener(null);
            surface = null;
        }
        if (imageView != null) {
            if (imageView.getParent() != null) {
                container.removeView(imageView);
            }
            imageView = null;
        }
    }

    public interface AlphaCallback {
        void onComplete();
    }
}
