/* Stand-in for an R8 helper left in androidx.browser's package (not served): it makes a NotificationChannel. */
package androidx.browser.trusted;

import android.app.NotificationChannel;

public final class f_2 {
    private f_2() {
    }

    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
