/*
 * Defines a Binder interface with five calls that return strings or a boolean flag, along with its
 * Stub and Proxy2 classes. On the client side, Stub.asInterface wraps an IBinder. If an
 * implementation with the matching descriptor lives in the same process, it returns that object;
 * otherwise it returns a Proxy2 that packs each call into a Parcel under a fixed transaction code.
 * On the service side, onTransact reads the same codes, checks the descriptor, calls the abstract
 * method and writes the result. Both sides must agree on the codes: 1 is queryInfo, 2 getInfo, 3
 * queryVersion, 4 getVersion and 5 isEnabled.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

/**
 * Binder interface with string queries and an enabled flag.
 */
public interface InfoService extends IInterface {
    String getInfo() throws RemoteException;

    String queryInfo(String paramString) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getVersion() throws RemoteException;

    String queryVersion(String paramString) throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements InfoService {
        /**
         * A null binder yields null. A same-process implementation found by descriptor is returned
         * directly, so calls skip parceling. Any other binder gets a new Proxy2 on each call.
         */
        public static InfoService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface localIInterface = paramIBinder.queryLocalInterface(StringTable._se_v1("").intern());
            if ((localIInterface != null) && ((localIInterface instanceof InfoService)))
                return (InfoService) localIInterface;
            return new Proxy2(paramIBinder);
        }

        /**
         * Returns the static fallback stored on Proxy2. It stays null until something assigns it,
         * and proxies consult it only after transact returns false.
         */
        public static InfoService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * paramParcel1 is the request and paramParcel2 the reply. Each handled case checks the
         * interface token, calls the implementation, then writes the no-exception header before
         * the result; the proxy's readException consumes that header first. Unrecognised codes go
         * to Binder's default handling.
         */
        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            String str1 = StringTable._se_v1("").intern();
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION. It is answered with
                // the descriptor and no token check.
                case 1598968902:
                    paramParcel2.writeString(str1);
                    return true;
                case 5:
                    paramParcel1.enforceInterface(str1);
                    boolean bool = isEnabled();
                    paramParcel2.writeNoException();
                    // The boolean travels as int 1 or 0, and the proxy's isEnabled maps any
                    // non-zero value back to true.
                    paramParcel2.writeInt(bool ? 1 : 0);
                    return true;
                case 4:
                    paramParcel1.enforceInterface(str1);
                    String str5 = getVersion();
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str5);
                    return true;
                case 3:
                    paramParcel1.enforceInterface(str1);
                    String str4 = queryVersion(paramParcel1.readString());
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str4);
                    return true;
                case 2:
                    paramParcel1.enforceInterface(str1);
                    String str3 = getInfo();
                    paramParcel2.writeNoException();
                    paramParcel2.writeString(str3);
                    return true;
                // Code 1 breaks out of the switch into the shared tail below, which serves
                // queryInfo. No other code reaches that tail, because default and every other case
                // return.
                case 1:
            }
            paramParcel1.enforceInterface(str1);
            // The query string is read right after the token, in the same order the proxy wrote
            // it.
            String str2 = queryInfo(paramParcel1.readString());
            paramParcel2.writeNoException();
            paramParcel2.writeString(str2);
            return true;
        }

        /**
         * Client-side proxy holding the remote binder. Every method follows the same steps: obtain
         * a request and a reply parcel, write the token and any argument, call transact
         * synchronously (flags 0), then read the exception header and the result. Both parcels are
         * recycled in finally, even when an exception is thrown.
         */
        public static final class Proxy2
                implements InfoService {
            /**
             * Static, so one fallback is shared by every proxy of this interface.
             */
            public static InfoService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final String getInfo()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    // When transact returns false and a default implementation is set, the call is
                    // served locally instead. With no default set, execution goes on to read the
                    // reply.
                    if (!this.mRemote.transact(2, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        str = getDefaultImpl().getInfo();
                        return str;
                    }

                    // readException rethrows an exception that the service wrote in place of the
                    // no-exception header. Otherwise it consumes the header so that readString
                    // lands on the result.
                    localParcel2.readException();
                    str = localParcel2.readString();
                    return str;
                } finally {
                    // Both parcels go back to the pool here, so neither may be used after the
                    // method returns.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String queryInfo(String paramString)
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    // The argument is written after the token, matching the order onTransact reads
                    // it for code 1.
                    localParcel1.writeString(paramString);
                    if (!this.mRemote.transact(1, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        str = getDefaultImpl().queryInfo(paramString);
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
            public final boolean isEnabled()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(5, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        boolean bool = getDefaultImpl().isEnabled();
                        return bool;
                    }

                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    // Example: a reply int of 1 gives true and 0 gives false.
                    return i != 0;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final String getVersion()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    if (!this.mRemote.transact(4, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        str = getDefaultImpl().getVersion();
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
            public final String queryVersion(String paramString)
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    localParcel1.writeString(paramString);
                    // Uses code 3, which onTransact routes to queryVersion.
                    if (!this.mRemote.transact(3, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        str = getDefaultImpl().queryVersion(paramString);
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
        }
    }
}
