/*
 * Defines a one-call Binder interface whose call returns a token string, along with its Stub and
 * Proxy2 classes. Stub.asInterface returns either the in-process implementation or a Proxy2 that
 * sends the call over transaction code 1. Stub.onTransact answers that code by calling
 * getDeviceToken and writing the string after the no-exception header.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

/**
 * Binder interface with a single call that returns a token string.
 */
public interface TokenService extends IInterface {
    String getDeviceToken() throws RemoteException;

    public static abstract class Stub extends Binder implements TokenService {


        /**
         * A null binder gives null. A same-process implementation matched by descriptor is
         * returned directly; any other binder gets a new Proxy2.
         */
        public static TokenService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface localIInterface = paramIBinder.queryLocalInterface(StringTable._se_v1("").intern());
            if ((localIInterface != null) && ((localIInterface instanceof TokenService)))
                return (TokenService) localIInterface;
            return new Proxy2(paramIBinder);
        }

        /**
         * Returns the static fallback that the proxy uses when transact returns false. It is null
         * until assigned.
         */
        public static TokenService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            String str = StringTable._se_v1("").intern();
            switch (paramInt1) {
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // The IBinder.INTERFACE_TRANSACTION value, answered with the descriptor and no
                // token check.
                case 1598968902:
                    paramParcel2.writeString(str);
                    return true;
                // Code 1 falls out of the switch into the tail below, the only path that calls
                // getDeviceToken.
                case 1:
            }
            paramParcel1.enforceInterface(str);
            String str2 = getDeviceToken();
            paramParcel2.writeNoException();
            paramParcel2.writeString(str2);
            return true;
        }

        /**
         * Client-side proxy around the remote binder. Its single method sends the token, calls
         * transact synchronously and reads the reply. Both parcels are recycled in finally, even
         * when an exception is thrown.
         */
        public static final class Proxy2
                implements TokenService {
            public static TokenService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final String getDeviceToken()
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    String str = null;

                    localParcel1.writeInterfaceToken(StringTable._se_v1("").intern());
                    // Fall back to the default implementation only when the remote call fails
                    if (!this.mRemote.transact(1, localParcel1, localParcel2, 0) && getDefaultImpl() != null) {
                        str = getDefaultImpl().getDeviceToken();
                        return str;
                    }

                    // Rethrows a remote exception if the service wrote one; otherwise it consumes
                    // the header so that readString returns the token.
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
