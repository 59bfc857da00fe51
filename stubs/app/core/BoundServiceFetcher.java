// Stand-in for the OAID helper's bound-service vendor provider; hands on to the netease bound-service reader.
package app.core;

import android.content.Context;

import com.netease.htprotect.deviceid.BoundServiceIdReader;

public class BoundServiceFetcher implements IdProvider {
    @Override
    public String fetchId(Context context) {
        return BoundServiceIdReader.readBoundServiceId(context);
    }
}
