// Stand-in for the OAID helper's package-service provider; hands on to the netease package-id reader.
package app.core;

import android.content.Context;

import com.netease.htprotect.deviceid.DeviceIdFetcher;

public class PackageVendorHelper implements IdProvider {
    @Override
    public String fetchId(Context context) {
        return DeviceIdFetcher.fetchDeviceId(context);
    }
}
