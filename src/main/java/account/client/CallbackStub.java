/*
 * Server-side dispatcher for ServiceCallbacks: onTransact reads the arguments for codes 1, 2 and 3
 * in the order the sender wrote them. It then passes them to onPostInitHandler, onUnexpectedResult
 * or onPostInitComplete, which subclasses implement.
 */
package account.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import apkmanager.stringen.v1.StringTable;

import ipc.ParcelUtils;
import ipc.StubBase;

public abstract class CallbackStub extends StubBase implements ServiceCallbacks {
    public CallbackStub() {
        super(StringTable._se_v1("").intern());
    }

    @Override // ipc.StubBase
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            int readInt = parcel.readInt();
            IBinder binder = parcel.readStrongBinder();
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
            // The check runs after the last argument is read and before the handler is called, so
            // it sees the parcel positioned past every expected field.
            ParcelUtils.checkNoDataLeft(parcel);
            onPostInitHandler(readInt, binder, bundle);
        } else if (i == 2) {
            int readInt = parcel.readInt();
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.checkNoDataLeft(parcel);
            onUnexpectedResult(readInt, bundle);
        } else {
            if (i != 3) {
                // Unknown codes return false without writing to the reply, which leaves them to
                // the binder framework.
                return false;
            }
            int readInt = parcel.readInt();
            IBinder binder = parcel.readStrongBinder();
            BindRequest response = (BindRequest) ParcelUtils.readParcelable(parcel, BindRequest.CREATOR);
            ParcelUtils.checkNoDataLeft(parcel);
            onPostInitComplete(readInt, binder, response);
        }
        // The reply carries only the no-exception marker, and only if the handler returned
        // normally.
        parcel2.writeNoException();
        return true;
    }
}
