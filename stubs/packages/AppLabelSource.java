/*
 * Stand-in for the Play-services-style client's PackageManagerWrapper factory (not served; the code also called it
 * labels.AppLabelSource.forContext and appinfo.AppLabelSource.get).
 */
package packages;

import android.content.Context;

public final class AppLabelSource {
    private AppLabelSource() {
    }

    public static PackageManagerWrapper getPackageManager(Context context) {
        return new PackageManagerWrapper(context);
    }
}
