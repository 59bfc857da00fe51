// Stand-in for the OAID helper's vendor-service provider; hands on to the netease service reader.
package app.core;

import android.content.Context;

import com.netease.htprotect.deviceid.ServiceIdReader;

public class VendorServiceIdClient implements IdProvider {
    @Override
    public String fetchId(Context context) {
        return ServiceIdReader.readIdFromService(context);
    }
}
