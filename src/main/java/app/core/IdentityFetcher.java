/*
 * Fetches an identifier and a boolean from a remote bound service. fetchIdentity binds with a
 * BinderWaiter, which receives the binder in onServiceConnected and hands it over through a
 * one-element queue. The call then waits up to three seconds for that binder and wraps it in
 * RemoteIdProxy to run two binder transactions. It unbinds after both transactions and returns
 * null on the main thread, on a refused bind, or when anything inside the bound calls throws. A
 * BinderWaiter can be waited on only once.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class IdentityFetcher {
    public static IdResult fetchIdentity(Context context) {
        // Binding and waiting for the service blocks, so the main thread is refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // Only probes for the package; a failure is logged when debug logging is on, and the
            // bind is still attempted.
            context.getPackageManager().getPackageInfo(StringTable._se_v1("").intern(), 0);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.warn(StringTable._se_v1("").intern());
            }
        }
        final BinderWaiter binderWaiter = new BinderWaiter(null);
        Intent intent = new Intent(StringTable._se_v1("").intern());
        intent.setPackage(StringTable._se_v1("").intern());
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
        // running.
        if (context.bindService(intent, binderWaiter, 1)) {
            try {
                // If no binder arrives within three seconds, awaitBinder returns null, the first
                // transaction then throws, and the catch below turns that into null.
                RemoteIdProxy remoteIdProxy = new RemoteIdProxy(binderWaiter.awaitBinder());
                return new IdResult(remoteIdProxy.queryIdentifier(), remoteIdProxy.queryFlag(true));
            } catch (Throwable e) {
                if (Logger.debugEnabled) {
                    Logger.warn(StringTable._se_v1("").intern());
                }
                return null;
            } finally {
                // Runs on both success and failure, so the connection is released once both calls
                // are done or one has failed.
                context.unbindService(binderWaiter);
            }
        } else if (Logger.debugEnabled) {
            Logger.warn(StringTable._se_v1("").intern());
        }
        return null;
    }

    public static final class BinderWaiter implements ServiceConnection {
        /**
         * Capacity 1: the queue holds at most the single binder passed to onServiceConnected.
         */
        public final LinkedBlockingQueue binderQueue;
        /**
         * Set by the first awaitBinder call, so a second call throws IllegalStateException.
         */
        public boolean started;

        public BinderWaiter() {
            this.started = false;
            this.binderQueue = new LinkedBlockingQueue(1);
        }

        public /* synthetic */ BinderWaiter(CompilerTag compilerTag) {
            this();
        }

        public IBinder awaitBinder() throws InterruptedException {
            if (this.started) {
                throw new IllegalStateException();
            }
            this.started = true;
            // poll returns null on timeout instead of throwing.
            return (IBinder) this.binderQueue.poll(3L, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // An interrupt during the hand-over is swallowed; the binder is then not queued,
                // and the waiting side times out with null.
                this.binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    public static final class IdResult {
        public final String identifier;
        public final boolean limited;

        public IdResult(String identifier, boolean limited) {
            this.identifier = identifier;
            this.limited = limited;
        }

        public String getIdentifier() {
            return this.identifier;
        }

        public boolean isLimited() {
            return this.limited;
        }
    }

    public static final class RemoteIdProxy implements IInterface {
        public final String descriptor = StringTable._se_v1("").intern();
        public IBinder remote;

        public RemoteIdProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String queryIdentifier() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringTable._se_v1("").intern());
                // Transaction code 1 returns the identifier string; readException rethrows any
                // exception the remote side reported before the reply is read.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact throws.
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * The argument is sent as int 1 or 0, and any nonzero reply int is read back as true.
         */
        public boolean queryFlag(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringTable._se_v1("").intern());
                data.writeInt(enabled ? 1 : 0);
                // Transaction code 2; the reply is a single int after the exception header.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
