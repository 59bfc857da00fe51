/*
 * Defines a Binder interface with two boolean status calls, a name query and a void release call,
 * along with its Stub and Proxy2 classes. Stub.asInterface gives callers either the in-process
 * implementation or a Proxy2 that marshals each call into a Parcel. On the service side,
 * onTransact decodes the same codes and calls the abstract methods. The codes are 1 for isReady, 2
 * getName, 3 isRunning and 4 release, and the proxy and onTransact must keep them in step.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

/**
 * Binder interface with two status flags, a name query and a release call.
 */
public interface StatusService extends IInterface {
    boolean isReady() throws RemoteException;

    boolean isRunning() throws RemoteException;

    String getName() throws RemoteException;

    void release() throws RemoteException;

    public static abstract class Stub extends Binder
            implements StatusService {

        /**
         * A null binder yields null. A local implementation matched by descriptor is returned as
         * is; any other binder is wrapped in a new Proxy2.
         */
        public static StatusService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface(StringTable._se_v1("").intern());
            if ((localIInterface != null) && ((localIInterface instanceof StatusService)))
                return (StatusService) localIInterface;
            return new Proxy2(paramIBinder);
        }

        /**
         * Returns the fallback shared by all proxies of this interface. Proxies use it only when
         * transact returns false.
         */
        public static StatusService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Each handled code checks the interface token before calling the implementation and
         * writes the no-exception header ahead of any result. The proxy reads the reply in that
         * same order.
         */
        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            String str1 = StringTable._se_v1("").intern();
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // The IBinder.INTERFACE_TRANSACTION value, answered with the descriptor and no
                // token check.
                case 1598968902:
                    paramParcel2.writeString(str1);
                    return true;
                case 1:
                    paramParcel1.enforceInterface(str1);
                    boolean bool3 = isReady();
                    paramParcel2.writeNoException();
                    // Flags are sent as int 1 or 0, and the proxy treats any non-zero value as
                    // true.
                    paramParcel2.writeInt(bool3 ? 1 : 0);
                    return true;
                case 2:
                    paramParcel1.enforceInterface(str1);
                    String str = getName();
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str);
                    return true;
                case 3:
                    paramParcel1.enforceInterface(str1);
                    boolean bool2 = isRunning();
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(bool2 ? 1 : 0);
                    return true;
                // Code 4 leaves the switch and falls into the tail below, which runs release.
                // Every other code returns inside the switch.
                case 4:
            }
            paramParcel1.enforceInterface(str1);
            release();
            // release returns nothing, so the reply carries only the exception header.
            paramParcel2.writeNoException();
            return true;
        }

        /**
         * Client-side proxy. Each method obtains two parcels, writes the token, calls transact
         * synchronously, then reads the exception header and any result. Both parcels are recycled
         * in finally.
         */
        public static final class Proxy2
                implements StatusService {
            public static StatusService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }


            @Override
            public final boolean isReady()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    // When transact returns false and a default implementation is set, the call is
                    // answered locally. Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(1, localParcel1, localParcel2, 0) && Stub.getDefaultImpl() != null) {
                        boolean bool = Stub.getDefaultImpl().isReady();
                        return bool;
                    }

                    // Rethrows an exception written by the service, or skips the header so readInt
                    // reads the flag.
                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    return i != 0;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final boolean isRunning()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(3, localParcel1, localParcel2, 0) && Stub.getDefaultImpl() != null) {
                        boolean bool = Stub.getDefaultImpl().isRunning();
                        return bool;
                    }

                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    return i != 0;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String getName()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(2, localParcel1, localParcel2, 0) && Stub.getDefaultImpl() != null) {
                        str = Stub.getDefaultImpl().getName();
                        return str;
                    }

                    localParcel2.readException();
                    str = localParcel2.readString();
                    return str;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void release()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    // The same fallback rule applies to release, which then returns without
                    // reading the reply.
                    if (!this.mRemote.transact(4, localParcel1, localParcel2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().release();
                        return;
                    }

                    // With no result to read, this call exists only to surface a remote exception
                    // to the caller.
                    localParcel2.readException();
                    return;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
