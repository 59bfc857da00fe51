/*
 * Service-side binder base for LocationService. asInterface returns the local implementation when
 * the binder belongs to this process and otherwise wraps the binder in LocationServiceProxy.
 * dispatchTransaction unpacks transaction code 1 and forwards its three values to the subclass's
 * sendRequest.
 */
package app.location;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ipc.ParcelUtils;
import ipc.StubBase;

import apkmanager.stringen.v1.StringTable;

public abstract class LocationServiceStub extends StubBase implements LocationService {

    public static LocationService asInterface(IBinder binder) {
        IInterface iface = binder.queryLocalInterface(StringTable._se_v1("")
                .intern());
        // queryLocalInterface returns null for a binder from another process, which fails this
        // check and leads to a proxy.
        if (iface instanceof LocationService) {
            return (LocationService) iface;
        } else {
            return new LocationServiceProxy(binder);
        }
    }

    protected LocationServiceStub() {
        super(StringTable._se_v1("")
                .intern());
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Returning false tells the caller this transaction code was not handled here.
        if (code != 1) {
            return false;
        }
        // Values are read in the exact order LocationServiceProxy wrote them: request, listener,
        // extras; changing either side's order breaks the call.
        Request request = ParcelUtils.readParcelable(data, Request.CREATOR);
        StatusListener listener = StatusListener.Stub.asInterface(data.readStrongBinder());
        Bundle extras = ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ParcelUtils.checkNoDataLeft(data);
        sendRequest(request, listener, extras);
        // Reached only if sendRequest returns normally; an exception from it skips writing the
        // success marker.
        reply.writeNoException();
        return true;
    }
}
