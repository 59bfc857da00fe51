/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.codec.reuse;

import android.text.TextUtils;

import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.CodecConfig;

public final class ResultCode {
    /** Whether a kept codec can decode a new format, and whether it must be configured again for it. */
    public enum SupportLevel {
        NO, YES_WITH_RECONFIGURATION, YES_WITHOUT_RECONFIGURATION
    }

    /** A kept codec can be reused for a format of its own mime type while it is still usable. */
    public static boolean isReusable(BaseCodecChecker checker, CodecConfig newConfig) {
        return checker.isSupported() && newConfig != null && newConfig.mime != null
                && TextUtils.equals(checker.config.mime, newConfig.mime);
    }
}
