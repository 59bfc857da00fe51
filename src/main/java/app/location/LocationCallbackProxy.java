/*
 * Client-side binder proxy for the location callback interface; it hands the wrapped IBinder and a
 * descriptor from the string table to ProxyBase.
 */
package app.location;

import android.os.IBinder;

import ipc.ProxyBase;

import apkmanager.stringen.v1.StringTable;

public final class LocationCallbackProxy extends ProxyBase implements LocationCallbackBinder {

    public LocationCallbackProxy(IBinder binder) {
        super(binder, StringTable._se_v1("")
                .intern());
    }

    @Override
    public void onLocationAvailability() {
        throw null;
    }
}
