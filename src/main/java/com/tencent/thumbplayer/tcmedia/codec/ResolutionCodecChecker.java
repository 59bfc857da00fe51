/*
 * Judges reuse of a codec for a new config. It first requires ResultCode.isReusable, then checks
 * the new size against the codec's limits. Last, it compares the codec-specific data to choose
 * between reuse as is and reuse with reconfiguration.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;

import apkmanager.stringen.v1.StringTable;
import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;
import com.tencent.thumbplayer.tcmedia.common.log.CodecUtils;

public final class ResolutionCodecChecker extends BaseCodecChecker {
  public ResolutionCodecChecker(MediaCodec codec, CodecConfig config) {
    super(codec, config);
  }

  @Override
  public ResultCode.SupportLevel isCompatible(CodecConfig newConfig) {
    if (!ResultCode.isReusable(this, newConfig)) {
      return ResultCode.SupportLevel.NO;
    }

    // Example: with a limits.maxWidth of 1920, a 3840-wide stream gets NO. A 1280x720 stream
    // within the limits is reused without reconfiguration if its buffers match, and with
    // reconfiguration otherwise.
    if (newConfig.width > limits.maxWidth
        || newConfig.height > limits.maxHeight
        || CodecUtils.getMaxInputSize(this, newConfig) > limits.maxInputSize) {
      return ResultCode.SupportLevel.NO;
    } else if (newConfig.hasSameBuffers(config)) {
      return ResultCode.SupportLevel.YES_WITHOUT_RECONFIGURATION;
    }

    return ResultCode.SupportLevel.YES_WITH_RECONFIGURATION;
  }

  @Override
  public boolean isSupported() {
    return super.isSupported() && codec != null && config.profile == 0;
  }

  @Override
  public String toString(){
    return StringTable._se_v1("").intern()+hashCode()+"]";
  }
}
