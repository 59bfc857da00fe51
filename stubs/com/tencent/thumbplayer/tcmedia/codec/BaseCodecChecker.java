/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;

import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.common.log.CodecUtils;
import com.tencent.thumbplayer.tcmedia.reuse.callback.CodecCallback;

/** A codec kept for reuse, with the config it was made for and the limits that config sets. */
public abstract class BaseCodecChecker {
    /** Misses after which a kept codec is dropped. */
    private static final int MAX_MISS_COUNT = 3;

    public final MediaCodec codec;
    public final CodecConfig config;
    public final Limits limits = new Limits();
    public boolean disabled;
    private int missCount;
    private CodecCallback callback;

    public BaseCodecChecker(MediaCodec codec, CodecConfig config) {
        this.codec = codec;
        this.config = config;
        limits.maxWidth = Math.max(config.width, config.maxInputWidth);
        limits.maxHeight = Math.max(config.height, config.maxInputHeight);
        limits.maxInputSize = CodecUtils.getMaxInputSize(this, config);
    }

    public abstract ResultCode.SupportLevel isCompatible(CodecConfig newConfig);

    public boolean isSupported() {
        return !disabled;
    }

    public final ResultCode.SupportLevel getSupportLevel(CodecConfig newConfig) {
        return disabled ? ResultCode.SupportLevel.NO : isCompatible(newConfig);
    }

    public final void increaseMissCount() {
        missCount++;
    }

    public final boolean isExpired() {
        return missCount >= MAX_MISS_COUNT;
    }

    public final String getCodecName() {
        return codec != null ? codec.getName() : null;
    }

    public void setCallback(CodecCallback callback) {
        this.callback = callback;
    }

    public final CodecCallback getCallback() {
        return callback;
    }

    public void release() {
        disabled = true;
        if (codec != null) {
            codec.release();
        }
    }

    public static class Limits {
        public int maxWidth;
        public int maxHeight;
        public int maxInputSize;
    }
}
