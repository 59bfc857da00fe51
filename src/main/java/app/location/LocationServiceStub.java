package app.location;

import android.os.IBinder;
import android.os.IInterface;

import app.collect.BinderStubBase;

import apkmanager.stringen.v1.StringTable;

public abstract class LocationServiceStub extends BinderStubBase implements LocationService {

    public static LocationService asInterface(IBinder binder) {
        IInterface iface = binder.queryLocalInterface(StringTable._se_v1("")
                .intern());
        if (iface instanceof LocationService) {
            return (LocationService) iface;
        } else {
            return new LocationServiceProxy(binder);
        }
    }

    protected LocationServiceStub() {
        super(null);
    }
}
