/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.os.Build;

/** Process-wide values the reports share: platform, versions and the SDK's start-up times. */
public class ReferenceTimes {
    public static int platform;
    public static String appVersion = "";
    public static String osVersion = Build.VERSION.RELEASE;
    public static String libVersion = "";
    public static long initStartTime;
    public static long initEndTime;
    public static long startTime;
    public static long prepareStartTime;
    public static long openFileStartTime;
}
