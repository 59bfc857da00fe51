/*
 * Maps a stream URL to an integer media type by testing four prefix-and-substring rules in a fixed
 * order and returning the type of the first match. Each test treats null or empty input as no
 * match.
 */
package app.media;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public abstract class StreamUrlUtils {

    public static int getMediaType(String url) {
        int mediaType;
        // Order decides overlaps: a URL that passes several tests gets the earliest type. A URL
        // matching none, null and empty included, gets 0, the same value as a file URL.
        if (isFileUrl(url)) {
            mediaType = 0;
        } else if (isHttpStream(url)) {
            mediaType = 1;
        } else if (isLiveStream(url)) {
            mediaType = 5;
        } else if (isRtspStream(url)) {
            mediaType = 7;
        } else {
            mediaType = 0;
        }
        return mediaType;
    }

    public static boolean isHttpStream(String url) {
        // Needs one of two prefixes plus a required substring; isRtspStream and isLiveStream
        // follow the same pattern.
        return !TextUtils.isEmpty(url) && (url.startsWith(StringTable._se_v1("").intern()) || url.startsWith(StringTable._se_v1("").intern())) && url.contains(StringTable._se_v1("").intern());
    }

    public static boolean isRtspStream(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(StringTable._se_v1("").intern()) || url.startsWith(StringTable._se_v1("").intern())) && url.contains(StringTable._se_v1("").intern());
    }

    public static boolean isLiveStream(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(StringTable._se_v1("").intern()) || url.startsWith(StringTable._se_v1("").intern())) && url.contains(StringTable._se_v1("").intern());
    }

    public static boolean isFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(StringTable._se_v1("").intern());
    }
}
