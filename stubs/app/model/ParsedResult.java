// Stand-in for the attribution SDK's parsed link data: the two values DeepLinkManager.parseParams sets.
package app.model;

import android.text.TextUtils;

public class ParsedResult {
    public String primary;
    public String secondary;

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    /** True when the answer carried link data, so the link needs no separate report. */
    public boolean isHandled() {
        return !TextUtils.isEmpty(primary) || !TextUtils.isEmpty(secondary);
    }
}
