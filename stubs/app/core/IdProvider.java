// Stand-in for the OAID helper's provider interface: one vendor source of the device's advertising id.
package app.core;

import android.content.Context;

public interface IdProvider {
    /** The id this vendor source gives, or null when it has none. */
    String fetchId(Context context);
}
