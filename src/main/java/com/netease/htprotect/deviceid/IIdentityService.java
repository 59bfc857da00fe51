/*
 * Binder interface with three calls, isSupported, getToken and getDeviceId, carried as transaction
 * codes 1, 2 and 3. Stub decodes those codes on the serving side, while Proxy2 is the client side:
 * it writes the interface token, sends the code, then reads an exception marker followed by the
 * result. asInterface returns an in-process implementation when the binder has one under the
 * descriptor, and otherwise wraps the remote binder in Proxy2.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

public interface IIdentityService extends IInterface {

    abstract class Stub extends Binder implements IIdentityService {

        /**
         * A null binder gives null rather than a proxy, so callers must check the result.
         */
        public static IIdentityService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface(StringTable._se_v1("").intern());
                // queryLocalInterface is non-null only when the binder lives in this process under
                // the same descriptor; using it skips parceling entirely.
                if (localInterface != null && (localInterface instanceof IIdentityService)) {
                    return (IIdentityService) localInterface;
                } else {
                    return new Proxy2(obj);
                }
            }
        }

        /**
         * Returns whatever was stored in Proxy2.sDefaultImpl, which is null until something
         * assigns it.
         */
        public static IIdentityService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Every handled code checks the caller's interface token with enforceInterface, then
         * writes the no-exception marker before the value; this order must match what Proxy2 reads
         * back.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringTable._se_v1("").intern();
            String token;
            if (code == 1) {
                data.enforceInterface(descriptor);
                boolean isSupported = isSupported();
                reply.writeNoException();
                // The boolean travels as an int, 1 or 0, and Proxy2 treats any nonzero value as
                // true.
                reply.writeInt(isSupported ? 1 : 0);
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                token = getToken();
                reply.writeNoException();
                reply.writeString(token);
                return true;
            } else if (code != 3) {
                // INTERFACE_TRANSACTION: report the descriptor
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            } else {
                data.enforceInterface(descriptor);
                token = getDeviceId();
                reply.writeNoException();
                reply.writeString(token);
                return true;
            }
        }

        public static final class Proxy2 implements IIdentityService {

            /**
             * Static fallback shared by all Proxy2 instances, consulted only when transact returns
             * false.
             */
            public static IIdentityService sDefaultImpl;

            private IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // released even when the remote call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringTable._se_v1("").intern());
                    boolean supported = false;
                    // A false return means the remote did not handle the code; if a default
                    // implementation is set, the call goes to it instead of reading the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported();
                    }
                    // readException rethrows an exception the service wrote in place of the
                    // no-exception marker, so the value is read only after a normal reply.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getToken();
                    }
                    reply.readException();
                    String readString = reply.readString();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceId();
                    }
                    reply.readException();
                    String readString = reply.readString();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getDeviceId() throws RemoteException;

    String getToken() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
