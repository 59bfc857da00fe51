/*
 * Stand-in for a vendor device-id service's binder interface, written from DeviceIdFetcher's call: one call that
 * answers the id for a package name. The vendor service itself is a device part and is not rebuilt.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

/**
 * Unlike AIDL-generated code, Stub never calls attachInterface, so asInterface returns a Proxy
 * even for a Stub in the same process, and the Binder's interface descriptor stays unset.
 */
public interface IPackageIdService extends IInterface {
    String getId(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IPackageIdService {
        static final String DESCRIPTOR = StringTable._se_v1("").intern();

        public static IPackageIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPackageIdService ? (IPackageIdService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String id = getId(data.readString());
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }

        static final class Proxy implements IPackageIdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
