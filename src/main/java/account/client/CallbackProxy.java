/*
 * Client-side binder proxy for RemoteServiceInterface that sends one registration call,
 * transaction 46, carrying a callback binder and an optional request. Any failure, including one
 * reported by the remote side, reaches the caller through rethrow without being wrapped.
 */
package account.client;

import android.os.IBinder;
import android.os.Parcel;

import apkmanager.stringen.v1.StringTable;

public final class CallbackProxy implements RemoteServiceInterface {
    public final IBinder remote;

    public CallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // account.client.RemoteServiceInterface
    public final void registerCallback(ServiceCallbacks serviceCallbacks, GetServiceRequest getServiceRequest) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringTable._se_v1("").intern());
                // A null callback is sent as a null binder, so the remote side receives an empty
                // slot rather than an error.
                obtain.writeStrongBinder(serviceCallbacks == null ? null : serviceCallbacks.asBinder());
                // The 1 or 0 flag ahead of the request tells the receiver whether a parcelled
                // GetServiceRequest follows.
                if (getServiceRequest != null) {
                    obtain.writeInt(1);
                    ParcelWriter.write(getServiceRequest, obtain, 0);
                } else {
                    obtain.writeInt(0);
                }
                this.remote.transact(46, obtain, obtain2, 0);
                // This rethrows on the client an exception that the remote side wrote into the
                // reply.
                obtain2.readException();
            } finally {
                // Both parcels are recycled in finally so they return to the pool even when
                // transact or readException throws.
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...), which tells the
        // compiler that the branch ends.
        throw (T) thrown;
    }
}
