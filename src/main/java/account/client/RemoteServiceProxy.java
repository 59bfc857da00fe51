/*
 * Client-side binder proxy that sends an ObjectWrapper and a ViewRequest in one transaction and
 * returns the wrapper that the remote side answers with.
 */
package account.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import wrapper.ObjectWrapper;

import ipc.ParcelUtils;
import ipc.ProxyBase;

public final class RemoteServiceProxy extends ProxyBase implements IInterface {
    public RemoteServiceProxy(IBinder binder) {
        super(binder, StringTable.lookup("").intern());
    }

    public final ObjectWrapper callRemote(ObjectWrapper wrapper, ViewRequest request) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeStrongInterface(parcel, wrapper);
        ParcelUtils.writeParcelable(parcel, request);
        // Transaction code 2 selects the remote method. The reply parcel replaces the request
        // parcel and is recycled after its binder is read.
        parcel = this.transact(2, parcel);
        wrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }
}
