/*
 * Stand-in for the Play-services-style client's platform-version checks (not served), also called as BuildVersion
 * before the callers were pointed here: each compares Build.VERSION.SDK_INT with the level its name gives.
 */
package app.compat;

import android.os.Build;

public final class ApiLevel {
    private ApiLevel() {
    }

    private static boolean atLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean v11() {
        return atLeast(11);
    }

    public static boolean v19() {
        return atLeast(19);
    }

    public static boolean v21() {
        return atLeast(21);
    }

    /** WorkSource.add(int, String) exists from API 18 on. */
    public static boolean isNamedUidLevel() {
        return atLeast(18);
    }

    /** WorkSource.isEmpty() and the work-chain methods exist from API 28 on. */
    public static boolean isExtendedLevel() {
        return atLeast(28);
    }

    public static boolean isManagerFeatureLevel() {
        return atLeast(26);
    }

    public static boolean shouldEnablePowerConstraints() {
        return atLeast(28);
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return atLeast(18);
    }

    public static boolean isAtLeastWearVersion() {
        return atLeast(20);
    }

    public static boolean isAtLeastLollipop() {
        return atLeast(21);
    }

    public static boolean isAtLeastOreo() {
        return atLeast(26);
    }
}
