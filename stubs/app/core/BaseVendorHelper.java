// Stand-in for the OAID helper's fallback for devices with no known id source: it has no id.
package app.core;

import android.content.Context;

public class BaseVendorHelper implements IdProvider {
    @Override
    public String fetchId(Context context) {
        return null;
    }
}
