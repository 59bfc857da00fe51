/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.reuse.callback.CodecCallback;

public interface CodecWrapper {
    int dequeueInputBuffer(long timeoutUs);

    int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);

    MediaCodec getCodec();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    void releaseOutputBuffer(int index, boolean render);

    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void setOutputSurface(Surface surface);

    void setCallback(CodecCallback callback);

    ResultCode.SupportLevel checkFormat(CodecConfig config);

    void reset();

    void pause();

    void start();

    void flush();

    void stop();

    void release();
}
