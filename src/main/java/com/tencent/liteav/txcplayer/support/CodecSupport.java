/*
 * Reports whether the device has a decoder for a MIME type by scanning the platform codec list,
 * skipping encoders and matching each decoder's supported types against the MIME without regard to
 * case.
 */
package com.tencent.liteav.txcplayer.support;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;

public final class CodecSupport {

    public static boolean isDecoderSupported(String mime) {
        boolean match = false;
        if (!TextUtils.isEmpty(mime)) {
            try {
                int total = MediaCodecList.getCodecCount();
                label_loop:
                for (int i = 0; i < total; ++i) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (info.isEncoder()) {
                        continue;
                    }

                    for (String type : info.getSupportedTypes()) {
                        if (type.equalsIgnoreCase(mime)) {
                            match = true;
                            // The labeled break leaves both loops at the first match, so no
                            // further codecs are queried.
                            break label_loop;
                        }
                    }
                }
            } catch (Throwable e) {
                // A failure while querying the codec list is logged and leaves match false, so an
                // error reads as unsupported.
                StringBuilder sb = new StringBuilder(StringTable._se_v1("").intern())
                        .append(e.getMessage());
                LiteavLog.e(StringTable._se_v1("").intern(), sb.toString());
            }
        } else {
            // A null or empty MIME is reported as supported without querying any codec.
            match = true;
        }
        return match;
    }
}
