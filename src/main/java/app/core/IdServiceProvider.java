/*
 * Gets a device identifier for the IdProvider contract from a global settings value, or from a
 * bound remote service when that value is empty or cannot be read. On the service path, fetchId
 * binds with BinderWaiter and wraps the binder in RemoteCallbackProxy. It registers a
 * QueueCallback through transaction 2, then waits up to three seconds on a queue that the callback
 * fills. CallbackStub decodes incoming transactions and sends them to its abstract methods.
 * isServicePackageAvailable is a separate check that the package is installed and exposes a
 * matching service.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IdServiceProvider implements IdProvider {

    /**
     * A non-empty settings value is returned without binding. Otherwise the result is the settings
     * value if binding or connecting fails, null if the wait times out, or whatever the callback
     * queued.
     */
    @Override
    public String fetchId(Context context) {
        String deviceId = null;
        // Any exception from the settings lookup is swallowed, so the service path still runs.
        try {
            deviceId = Settings.Global.getString(context.getContentResolver(),
            StringTable._se_v1("").intern());
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {}
        Intent intent = new Intent();
        intent.setAction(StringTable._se_v1("").intern());
        intent.setPackage(StringTable._se_v1("").intern());
        IdentityFetcher.BinderWaiter binderConnection = new IdentityFetcher.BinderWaiter();
        // When bindService returns false, no connection exists, so unbindService is not called and
        // the settings value is returned.
        if (context.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
            try {
                IBinder binder = binderConnection.awaitBinder();
                if (binder == null) {
                    // The service did not connect within the wait
                    return deviceId;
                }
                RemoteCallbackProxy callbackProxy = new RemoteCallbackProxy(binder);
                // The callback arrives on a binder thread, so the queue hands the id across
                // threads. poll returns null after three seconds without a reply.
                BlockingQueue<String> queue = new LinkedBlockingQueue<>();
                callbackProxy.registerCallback(new QueueCallback(queue));
                deviceId = queue.poll(3L, TimeUnit.SECONDS);
            } catch (RemoteException | InterruptedException ignore) {
            } finally {
                // Unbinding in finally releases the connection after success, a timeout or a
                // caught exception alike.
                context.unbindService(binderConnection);
            }
        }
        return deviceId;
    }

    /**
     * Client side of the remote interface. It sends the caller's callback binder to the service so
     * the service can reply later.
     */
    public static final class RemoteCallbackProxy extends Binder implements IInterface {
        public final IBinder remote;

        public RemoteCallbackProxy(IBinder remote) {
            this.remote = remote;
        }

        public void registerCallback(CallbackStub callbackStub) throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(StringTable._se_v1("").intern());
                parcel.writeStrongBinder(callbackStub);
                // Flag 0 makes the call synchronous, so reply is filled before readException
                // rethrows any exception the service wrote.
                remote.transact(2, parcel, reply, 0);
                reply.readException();
            } finally {
                // Both pooled parcels go back in finally even when transact throws.
                parcel.recycle();
                reply.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }

    /**
     * Bridges the binder callback to the blocking wait in fetchId by putting the received id into
     * the shared queue.
     */
    public class QueueCallback extends CallbackStub {

        public BlockingQueue queue;

        public QueueCallback(BlockingQueue queue) {
            this.queue = queue;
        }

        @Override
        public void onIdReceived(int error, Bundle data) {
            // Error code 0 with a bundle gives the bundle's string for the table key. Any other
            // case queues an empty string, which ends the wait at once instead of timing out.
            String id = error == 0 && data != null ? data.getString(StringTable._se_v1("").intern()) : "";
            try {
                queue.put(id);
            } catch (InterruptedException e) {}
        }

        @Override
        public void onEvent(int event, long timestamp, boolean enabled, float key, double index, String id) {
            // do nothing
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package and a service query for the table
     * action in that package is non-empty. NameNotFoundException marks the package as absent.
     */
    public static boolean isServicePackageAvailable(Context context) {
        String servicePackageName = StringTable._se_v1("").intern();
        boolean hasService = false;
        boolean packageExist = true;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(servicePackageName, 0);
            hasService = !pm.queryIntentServices(new Intent(StringTable._se_v1("").intern()).setPackage(servicePackageName), 0).isEmpty();
        } catch (PackageManager.NameNotFoundException ignore) {
            packageExist = false;
        }

        return packageExist && hasService;
    }

    /**
     * Receiving side of the callback interface. attachInterface registers this object under the
     * descriptor so local lookups get it directly.
     */
    public static abstract class CallbackStub extends Binder implements IInterface {
        public CallbackStub() {
            this.attachInterface(this, StringTable._se_v1("").intern());
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringTable._se_v1("").intern();
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the caller wrote them: int, long, int as
                    // boolean, float, double, string.
                    this.onEvent(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2 :
                    data.enforceInterface(descriptor);

                    // A leading int says whether a Bundle follows; zero gives null.
                    this.onIdReceived(data.readInt(), (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public abstract void onIdReceived(int error, Bundle data);

        public abstract void onEvent(int event, long timestamp, boolean enabled, float key, double index, String id);
    }
}
