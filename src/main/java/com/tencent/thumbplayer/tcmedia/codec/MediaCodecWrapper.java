/*
 * Forwards each CodecWrapper call straight to one MediaCodec, logging before and after lifecycle
 * steps such as start, flush, stop, release and surface changes. A static counter, shared by all
 * instances, rises in the constructor and falls in release, so the logs show how many wrapped
 * codecs are alive. setCallback, pause and reset do no codec work: they log a warning or do
 * nothing. checkFormat always answers NO.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import apkmanager.stringen.v1.StringTable;
import com.tencent.thumbplayer.tcmedia.reuse.callback.CodecCallback;
import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class MediaCodecWrapper implements CodecWrapper {
  /**
   * An AtomicInteger keeps the count consistent when codecs are created and released on different
   * threads.
   */
  private static AtomicInteger instanceCount = new AtomicInteger(0);

  private final MediaCodec codec;

  public MediaCodecWrapper(MediaCodec codec) {
    this.codec = codec;
    String msg = StringTable._se_v1("").intern()+ instanceCount.incrementAndGet();
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
  }

  @Override
  public int dequeueInputBuffer(long timeoutUs) {
    return codec.dequeueInputBuffer(timeoutUs);
  }

  @Override
  public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
    return codec.dequeueOutputBuffer(info, timeoutUs);
  }

  @Override
  public MediaCodec getCodec() {
    return codec;
  }

  @Override
  public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
    codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
  }

  @Override
  public void releaseOutputBuffer(int index, boolean render) {
    codec.releaseOutputBuffer(index, render);
  }

  @Override
  public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
    codec.configure(format, surface, crypto, flags);
  }

  @Override
  public void setOutputSurface(Surface surface) {
    String msg = StringTable._se_v1("").intern()+surface;
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
    // Logging on both sides shows whether setOutputSurface returned or threw, since an exception
    // skips the second message.
    codec.setOutputSurface(surface);
    Logger.info(tag, StringTable._se_v1("").intern());
  }

  @Override
  public void setCallback(CodecCallback callback) {
    Logger.logWarn(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
  }

  @Override
  public ResultCode.SupportLevel checkFormat(CodecConfig config) {
    Logger.logWarn(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    // Returning NO whatever the config reports that this wrapper accepts no new configuration.
    return ResultCode.SupportLevel.NO;
  }

  @Override
  public void reset() {}

  @Override
  public void pause() {
    Logger.logWarn(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
  }

  @Override
  public void start(){
    String msg = StringTable._se_v1("").intern();
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
    // As with the surface change, the second log line appears only if start returns normally.
    codec.start();
    Logger.info(tag, StringTable._se_v1("").intern());
  }

  @Override
  public void flush() {
    String msg = StringTable._se_v1("").intern();
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
    codec.flush();
    Logger.info(tag, StringTable._se_v1("").intern());
  }

  @Override
  public void stop() {
    String msg = StringTable._se_v1("").intern();
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
    codec.stop();
    Logger.info(tag, StringTable._se_v1("").intern());
  }

  @Override
  public void release() {
    String msg = StringTable._se_v1("").intern();
    String tag = StringTable._se_v1("").intern();
    Logger.info(tag, msg);
    codec.release();
    // The number logged is the count still alive after this release. It falls only here, so a
    // wrapper discarded without release stays counted.
    Logger.info(tag, StringTable._se_v1("").intern()+ instanceCount.decrementAndGet());
  }
}
