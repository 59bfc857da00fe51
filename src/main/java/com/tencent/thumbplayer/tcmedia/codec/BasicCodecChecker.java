/*
 * Decides whether an existing codec can be reused for a new configuration by asking
 * ResultCode.isReusable, with reuse either needing no reconfiguration or not allowed at all.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;

import apkmanager.stringen.v1.StringTable;
import com.tencent.thumbplayer.tcmedia.codec.reuse.ResultCode;

public final class BasicCodecChecker extends BaseCodecChecker {
  public BasicCodecChecker(MediaCodec codec, CodecConfig config) {
    super(codec, config);
  }

  @Override
  public ResultCode.SupportLevel isCompatible(CodecConfig newConfig) {
    // There is no middle outcome here: a reusable codec is never asked to reconfigure.
    return ResultCode.isReusable(this, newConfig) ? ResultCode.SupportLevel.YES_WITHOUT_RECONFIGURATION : ResultCode.SupportLevel.NO;
  }

  @Override
  public String toString(){
    return StringTable._se_v1("").intern()+hashCode()+"]";
  }
}
