package account.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import dynamic.IWrapper;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class RemoteServiceProxy extends BaseProxy implements IInterface {
    public RemoteServiceProxy(IBinder binder) {
        super(binder, StringTable.lookup("").intern());
    }

    public final IWrapper callRemote(IWrapper wrapper, ViewRequest request) throws RemoteException {
        Parcel parcel = this.obtainData();
        ParcelCodec.writeStrongInterface(parcel, wrapper);
        ParcelCodec.writeParcelable(parcel, request);
        parcel = this.transactAndReadReply(2, parcel);
        wrapper = IWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }
}
