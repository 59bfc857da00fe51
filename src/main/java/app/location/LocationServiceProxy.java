package app.location;

import android.os.IBinder;

import app.collect.BinderProxyBase;

import apkmanager.stringen.v1.StringTable;

public final class LocationServiceProxy extends BinderProxyBase implements LocationService {


    public LocationServiceProxy(IBinder binder) {
        super(binder, StringTable._se_v1("")
                .intern());
    }
}
