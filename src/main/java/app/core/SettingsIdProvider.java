/*
 * Gets a device identifier for the IdProvider contract. It uses a global settings value when that
 * value is non-empty, and otherwise reads a string from a bound remote service. Unlike the
 * callback-based provider, the service returns the id directly in the reply to transaction 1, so
 * no queue or timeout wait is involved beyond connecting.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public class SettingsIdProvider implements IdProvider {

    /**
     * Client proxy that writes the interface token, sends transaction 1, then reads the exception
     * header and one string from the reply.
     */
    public static final class IdServiceProxy implements IInterface {
        public final IBinder remote;

        public IdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        public String readId() throws RemoteException {
            String result;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(StringTable._se_v1("").intern());
                remote.transact(
                    1, request, reply, 0
                );
                reply.readException();
                // The string follows the exception header in the reply, so it must be read after
                // readException.
                result = reply.readString();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }

    @Override
    public String fetchId(Context context) {
        String result = null;
        try {
            result = Settings.Global.getString(
                context.getContentResolver(),
            StringTable._se_v1("").intern());
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Throwable e) {
        }

        Intent connectionIntent = new Intent(StringTable._se_v1("").intern());
        connectionIntent.setPackage(StringTable._se_v1("").intern());

        IdentityFetcher.BinderWaiter connection = new IdentityFetcher.BinderWaiter();
        boolean isBound = context.bindService(
            connectionIntent, connection, Context.BIND_AUTO_CREATE
        );
        // When binding fails, result keeps the settings value, which may be null or empty.
        if (isBound) {
            try {
                IBinder binder = connection.awaitBinder();
                // A null binder skips the call and leaves the settings value as the result.
                if (binder != null) {
                    IdServiceProxy service = new IdServiceProxy(
                        binder
                    );
                    result = service.readId();
                }
            } catch (RemoteException | InterruptedException e) {
            } finally {
                // Unbinding in finally runs after readId and after caught exceptions alike.
                context.unbindService(connection);
            }
        }
        return result;
    }

}
