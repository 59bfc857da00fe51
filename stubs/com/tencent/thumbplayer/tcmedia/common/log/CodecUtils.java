/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.common.log;

import android.media.MediaFormat;

import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;
import com.tencent.thumbplayer.tcmedia.codec.CodecConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CodecUtils {
    /** The codec-specific-data keys of MediaFormat, in order. */
    public static final String[] csdNames = {"csd-0", "csd-1", "csd-2"};

    public static ArrayList<byte[]> getCsdBuffers(MediaFormat format) {
        ArrayList<byte[]> buffers = new ArrayList<>();
        for (String name : csdNames) {
            if (!format.containsKey(name)) {
                break;
            }
            ByteBuffer buffer = format.getByteBuffer(name).duplicate();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            buffers.add(bytes);
        }
        return buffers;
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    /** Input buffer size a decoder needs for the config: one YUV 4:2:0 frame of its largest size. */
    public static int getMaxInputSize(BaseCodecChecker checker, CodecConfig config) {
        int width = Math.max(config.width, config.maxInputWidth);
        int height = Math.max(config.height, config.maxInputHeight);
        if (width <= 0 || height <= 0) {
            return -1;
        }
        return width * height * 3 / 2;
    }
}
