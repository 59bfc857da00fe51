/*
 * Loads an animation from a file under the assets path, or else from a URL built from the same two
 * strings, and plays it in an SVGAImageView added to the container. A successful parse posts start
 * through UiThread with the entity and repeat count. A failed parse, an IOException on opening the
 * file, or the view's end callback leads to finish, which reads the callback before release clears
 * it and removes the view. After release the view is null, so a late start shows nothing.
 */
package com.example.flutter_gift_plugin;

import android.content.Context;
import android.widget.FrameLayout;

import b8.SVGACallback;
import b8.SVGADrawable;
import b8.SVGADynamicEntity;
import b8.SVGAParser;
import b8.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import support.UiThread;

/**
 * SVGA 礼物播放器：本地文件或 URL 解析后在容器中播放，结束时回调
 */
public class GiftPlayer {
    public int id;
    public final Context context;
    public final FrameLayout container;
    public SVGAImageView imageView;
    public PlayerCallback callback;

    public GiftPlayer(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.imageView = new SVGAImageView(context);
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void play(String assetsPath, String fileName, final int repeat, boolean mute) throws MalformedURLException, NoSuchAlgorithmException {
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void b(final SVGAVideoEntity entity) {
                UiThread.post(() -> start(entity, repeat));
            }

            @Override
            public void a() {
                UiThread.post(() -> finish());
            }
        };
        SvgaDecoder decoder = new SvgaDecoder(context);
        // The local file is tried first; only when it does not exist is assetsPath + fileName
        // treated as a URL, and a string that is not one throws MalformedURLException to the
        // caller.
        File file = new File(assetsPath, fileName);
        if (file.exists()) {
            try {
                decoder.loadStream(new FileInputStream(file), fileName, completion, true);
            } catch (IOException ex) {
                // Calls the completion's failure branch directly, so finish is still posted rather
                // than run inline.
                completion.a();
            }
        } else {
            decoder.loadUrl(new URL(assetsPath + fileName), completion, null);
        }
    }

    public final void start(SVGAVideoEntity entity, int repeat) {
        // start runs in a posted call, so release may already have run; a null view means the
        // player was released and nothing is shown.
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(new SVGADrawable(entity, new SVGADynamicEntity()));
        // repeat is passed straight to the view as its loop count.
        imageView.setLoops(repeat);
        // Only a() acts, by calling finish; b and c are left empty.
        imageView.setCallback(new SVGACallback() {
            @Override
            public void a() {
                finish();
            }

            @Override
            public void b(int frame, double percentage) {
            }

            @Override
            public void c() {
            }
        });
        // Only added when detached, since adding a view that already has a parent throws.
        if (imageView.getParent() == null) {
            container.addView(imageView);
        }
        imageView.s();
    }

    public final void finish() {
        // Read first because release sets callback to null.
        PlayerCallback cb = callback;
        release();
        if (cb != null) {
            cb.onComplete();
        }
    }

    public synchronized void release() {
        callback = null;
        if (imageView != null) {
            imageView.v();
            imageView.h();
            if (imageView.getParent() != null) {
                container.removeView(imageView);
            }
            imageView = null;
        }
    }

    public interface PlayerCallback {
        void onComplete();
    }
}
