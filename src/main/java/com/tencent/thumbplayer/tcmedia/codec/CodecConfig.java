/*
 * Holds the settings that describe a codec setup, built from a MediaFormat: the mime type, the
 * codec-specific data buffers, and video or audio fields. fromMediaFormat reads channels, sample
 * rate and buffers for every mime. It then branches on isVideo to fill either the profile and
 * dimensions or the bitrate. The static helpers log buffers and compare them between configs.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaFormat;

import apkmanager.stringen.v1.StringTable;
import com.tencent.thumbplayer.tcmedia.common.log.CodecUtils;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public final class CodecConfig {
  public final String mime;
  private boolean isVideo;
  private boolean configResolved;
  public ArrayList<byte[]> csdBuffers = new ArrayList<>();

  /**
   * Dimensions and sample rate start at -1, the value getInt returns for an absent key. Bitrate,
   * channels and profile start at 0 until fromMediaFormat fills them.
   */
  public int width = -1;
  public int height = -1;
  public int maxInputWidth = -1;
  public int maxInputHeight = -1;
  public int bitrate;

  public int sampleRate = -1;
  public int channels;

  public int profile;

  public CodecConfig(String mime) {
    this.mime = mime;
  }

  public static int getInt(MediaFormat format, String name) {
    return getIntOrDefault(format, name, -1);
  }

  public static int getIntOrDefault(MediaFormat format, String name, int defaultValue) {
    return format.containsKey(name) ? format.getInteger(name) : defaultValue;
  }

  public static CodecConfig fromMediaFormat(MediaFormat format) {
    String mime = format.getString(StringTable._se_v1("").intern());
    CodecConfig config = new CodecConfig(mime);
    // Any failure while reading keys is logged and swallowed, so a partly filled config is still
    // returned. Fields read before the failure keep their values and the rest keep their defaults.
    try {
      config.channels = getInt(format, StringTable._se_v1("").intern());
      config.sampleRate = getInt(format, StringTable._se_v1("").intern());
      config.csdBuffers = CodecUtils.getCsdBuffers(format);

      if (config.isVideo()) {
          config.profile = getInt(format, StringTable._se_v1("").intern());
          config.width = getInt(format, StringTable._se_v1("").intern());
          config.height = getInt(format, StringTable._se_v1("").intern());
          config.maxInputWidth = getInt(format, StringTable._se_v1("").intern());
          config.maxInputHeight = getInt(format, StringTable._se_v1("").intern());
      } else {
          config.bitrate = getInt(format, StringTable._se_v1("").intern());
      }
    } catch (Throwable t) {
      Logger.error(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern(), t);
    }
    return config;
  }

  private static String describeBuffer(String name, byte[] buffer) {
    StringBuilder b = new StringBuilder(name);
    b.append(StringTable._se_v1("").intern());
    b.append(buffer.length);
    b.append(StringTable._se_v1("").intern());

    // Only the first 20 bytes are printed. For example, a 35-byte buffer shows its length, 35, and
    // then bytes 0 through 19.
    int maxElements = 20;
    int elements = Math.min(buffer.length, maxElements);

    for (int j = 0; j < elements; j++) {
      if (j != 0) {
        b.append(StringTable._se_v1("").intern());
      }
      b.append(buffer[j]);
    }

    b.append(StringTable._se_v1("").intern());
    return b.toString();
  }

  /** Log the Codec Specific Data buffers. */
  public static void logBuffers(ArrayList<byte[]> buffers) {
    if (buffers == null || !Logger.isEnabled()) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    for (int j = 0; j < buffers.size(); j++) {
      // Names are taken from CodecUtils.csdNames by position, so the list cannot hold more buffers
      // than that array has names without an index failure.
      sb.append(describeBuffer(CodecUtils.csdNames[j], buffers.get(j)));
      sb.append(StringTable._se_v1("").intern());
    }

    // Each insert goes to position 0, so the pieces are inserted in reverse order to make the
    // count summary read first, ahead of the per-buffer lines.
    sb.insert(0, StringTable._se_v1("").intern()).insert(0, buffers.size()).insert(0,
        StringTable._se_v1("").intern());
    Logger.debug(StringTable._se_v1("").intern(), sb.toString());
  }

  public final boolean isVideo() {
    if (!configResolved) {
      configResolved = true;
      isVideo = CodecUtils.isVideo(mime);
    }
    return isVideo;
  }

  /** Checks if the Codec specific data buffers are the same for the configurations */
  public final boolean hasSameBuffers(CodecConfig other) {
    // Buffers are compared by position and content with Arrays.equals, so the same buffers in a
    // different order count as different.
    if (csdBuffers.size() != other.csdBuffers.size()) {
      return false;
    }

    for (int j = 0; j < csdBuffers.size(); j++) {
      if (!Arrays.equals(csdBuffers.get(j), other.csdBuffers.get(j))) {
        return false;
      }
    }

    return true;
  }
}
