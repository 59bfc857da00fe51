/* Stand-in for the Play-services-style client's status callback of a location call (not served): told the call's Status. */
package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.Status;

import ipc.ParcelUtils;
import ipc.ProxyBase;

/**
 * asInterface gives the in-process StatusListener registered for DESCRIPTOR if there is one, else
 * a Proxy that parcels the Status into transaction 1.
 */
public interface StatusListener extends IInterface {
    String DESCRIPTOR = StringTable._se_v1("").intern();

    void onResult(Status status) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        public static StatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof StatusListener ? (StatusListener) local : new Proxy(binder);
        }
    }

    final class Proxy extends ProxyBase implements StatusListener {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        @Override
        public void onResult(Status status) throws RemoteException {
            Parcel data = obtainParcel();
            ParcelUtils.writeParcelable(data, status);
            transact(1, data).recycle();
        }
    }
}
