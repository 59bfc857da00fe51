/* Stand-in for the Play-services-style client's location API client (not served): a BaseGmsClient whose service is a LocationService. */
package app.collect;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import account.client.BaseGmsClient;
import account.client.ClientSettings;

import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;

import apkmanager.stringen.v1.StringTable;

import app.location.LocationServiceStub;

public final class LocationClient extends BaseGmsClient {
    public LocationClient(Context context, Looper looper, ClientSettings settings, BaseConnectionCallbacks callbacks,
            BaseConnectionFailedListener listener) {
        super(context, looper, 23, settings, callbacks, listener);
    }

    @Override
    public String getServiceAction() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public String getServiceClassName() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return LocationServiceStub.asInterface(binder);
    }
}
