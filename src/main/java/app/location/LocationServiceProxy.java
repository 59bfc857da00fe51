/*
 * Client-side binder proxy for LocationService. sendRequest writes its three arguments into a
 * parcel in a fixed order and sends them as transaction code 1, which LocationServiceStub reads
 * back in the same order.
 */
package app.location;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ParcelUtils;
import ipc.ProxyBase;

import apkmanager.stringen.v1.StringTable;

public final class LocationServiceProxy extends ProxyBase implements LocationService {


    public LocationServiceProxy(IBinder binder) {
        super(binder, StringTable._se_v1("")
                .intern());
    }

    @Override
    public void sendRequest(Request request, StatusListener listener, Bundle extras) {
        try {
            Parcel data = obtainParcel();
            ParcelUtils.writeParcelable(data, request);
            ParcelUtils.writeStrongInterface(data, listener);
            ParcelUtils.writeParcelable(data, extras);
            // No result is read from the reply, so the parcel returned by transact is recycled at
            // once.
            transact(1, data).recycle();
        } catch (RemoteException e) {
            // Lets the RemoteException leave unchanged even though sendRequest declares no checked
            // exceptions.
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
