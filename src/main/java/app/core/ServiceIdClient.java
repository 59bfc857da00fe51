/*
 * Fetches an ID string from a service in another package through a raw Binder transaction. fetchId
 * binds by explicit package and class name, waits for the binder through BinderWaiter, then sends
 * transaction 1 through RemoteIdProxy and reads the reply string. Every failure returns null, and
 * after a successful bind the service is unbound on every path.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

public class ServiceIdClient implements IdProvider {

    public static final class RemoteIdProxy implements IInterface {

        public final IBinder remote;

        public RemoteIdProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The remote side checks this interface token before it reads the call.
                data.writeInterfaceToken(StringTable._se_v1("").intern());
                this.remote.transact(1, data, reply, 0);
                // readException rethrows an exception that the remote side wrote ahead of the
                // result.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when the transaction throws.
                data.recycle();
                reply.recycle();
            }
        }
    }

    @Override
    public String fetchId(Context context) {
        Intent intent = new Intent();
        intent.setClassName(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        IdentityFetcher.BinderWaiter waiter = new IdentityFetcher.BinderWaiter();
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed. A false return
        // means nothing was bound, so no unbind is needed.
        if (!context.bindService(intent, waiter, 1)) {
            return null;
        }
        try {
            IBinder binder = waiter.awaitBinder();
            return binder == null ? null : new RemoteIdProxy(binder).getId();
        } catch (InterruptedException e) {
            return null;
        } catch (RemoteException e) {
            return null;
        } finally {
            context.unbindService(waiter);
        }
    }
}
