/*
 * Stand-in for the Play-services-style client's PendingIntent flag helper (not served; also called IntentFlags):
 * the immutability flag where the platform has it.
 */
package platform;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public static final int MUTABILITY_FLAG = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

    private PendingIntentFlags() {
    }
}
