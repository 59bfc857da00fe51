/* Stand-in for androidx.core's LocationCompat (not served): the called getters, handed on to android.location.Location. */
package androidx.core.location;

import android.location.Location;
import android.os.Build;

import java.util.concurrent.TimeUnit;

public final class LocationCompat {
    private LocationCompat() {
    }

    public static boolean isMock(Location location) {
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }

    public static long getElapsedRealtimeMillis(Location location) {
        return TimeUnit.NANOSECONDS.toMillis(location.getElapsedRealtimeNanos());
    }

    public static boolean hasVerticalAccuracy(Location location) {
        // Calls the API 26 method on every version, and so do the speed and bearing getters below;
        // androidx reads these accuracies from the location's extras below API 26.
        return location.hasVerticalAccuracy();
    }

    public static float getVerticalAccuracyMeters(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static float getSpeedAccuracyMetersPerSecond(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static float getBearingAccuracyDegrees(Location location) {
        return location.getBearingAccuracyDegrees();
    }
}
