/*
 * Stand-in for a vendor device-id service's binder interface, written from DeviceIdProvider's calls: the id (code 1)
 * and whether it may be used (code 2). The vendor service itself is a device part and is not rebuilt.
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
public interface IDeviceInfo extends IInterface {
    String getName() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceInfo {
        static final String DESCRIPTOR = StringTable._se_v1("").intern();

        public static IDeviceInfo asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceInfo ? (IDeviceInfo) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                String name = getName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                boolean enabled = isEnabled();
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements IDeviceInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel reply = call(1);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel reply = call(2);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
