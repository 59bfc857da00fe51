/*
 * Keeps one shared binding per ServiceIdentity and lets many ServiceConnections share it.
 * bindWithExecutor creates or reuses a ConnectionState, and unbind removes a connection. When the
 * last connection leaves, unbind posts handler message 0 after a delay, and a new bind in that
 * window cancels it. All access to the connections map happens while holding the map's own
 * monitor.
 */
package account.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import handler.LooperHandler;

import tracking.Monitor;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ConnectionManagerImpl extends ConnectionManager {
    public volatile Executor defaultExecutor;
    public final Context context;
    public final Monitor monitor;
    /**
     * Maps ServiceIdentity to ConnectionState. Every read and write in this class happens while
     * synchronized on this map.
     */
    public final HashMap connections = new HashMap();
    /**
     * The handler created in the constructor uses this callback to process the delayed message 0
     * posted for idle services.
     */
    public final ServiceHandlerCallback callback = new ServiceHandlerCallback(this, null);
    public volatile Handler handler;
    /**
     * Delay before an idle binding's message 0 is delivered. For example, an unbind at 0 ms
     * followed by a bind at 3000 ms removes the message, so the binding is reused.
     */
    public final long unbindDelayMs = 5000;
    /**
     * This class never reads the field directly. Other classes read it through getIdleTimeoutMs.
     */
    public final long idleTimeoutMs = 300000;

    public ConnectionManagerImpl(Context context, Looper looper, Executor executor) {
        this.context = context.getApplicationContext();
        this.handler = new LooperHandler(looper, this.callback);
        this.monitor = Monitor.getInstance();
        this.defaultExecutor = executor;
    }

    /**
     * These static accessors expose the manager's private state to classes that receive the
     * manager, such as the ConnectionState created in bindWithExecutor.
     */
    public static long getIdleTimeoutMs(ConnectionManagerImpl manager) {
        return manager.idleTimeoutMs;
    }

    public static Context getContext(ConnectionManagerImpl manager) {
        return manager.context;
    }

    public static Handler getHandler(ConnectionManagerImpl manager) {
        return manager.handler;
    }

    public static Monitor getMonitor(ConnectionManagerImpl manager) {
        return manager.monitor;
    }

    public static HashMap getConnections(ConnectionManagerImpl manager) {
        return manager.connections;
    }

    @Override // account.client.ConnectionManager
    public final void unbind(ServiceIdentity serviceIdentity, ServiceConnection serviceConnection, String str) {
        Preconditions.checkNotNullWithMessage(serviceConnection, StringTable._se_v1("").intern());
        synchronized (this.connections) {
            ConnectionState connectionState = (ConnectionState) this.connections.get(serviceIdentity);
            // Unbinding an identity that was never bound, or whose state has already been removed,
            // is treated as a caller error.
            if (connectionState == null) {
                throw new IllegalStateException(StringTable._se_v1("").intern() + serviceIdentity.toString());
            }
            if (!connectionState.hasConnection(serviceConnection)) {
                throw new IllegalStateException(StringTable._se_v1("").intern() + serviceIdentity.toString());
            }
            connectionState.removeConnection(serviceConnection, str);
            // Message 0 is scheduled only once no connections remain on this state. Its object is
            // the identity, which lets bindWithExecutor cancel it by identity.
            if (connectionState.isIdle()) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(0, serviceIdentity), this.unbindDelayMs);
            }
        }
    }

    @Override // account.client.ConnectionManager
    public final boolean bindWithExecutor(ServiceIdentity serviceIdentity, ServiceConnection serviceConnection, String str, Executor executor) {
        boolean isPending;
        Preconditions.checkNotNullWithMessage(serviceConnection, StringTable._se_v1("").intern());
        synchronized (this.connections) {
            ConnectionState connectionState = (ConnectionState) this.connections.get(serviceIdentity);
            // A null executor falls back to the manager's default executor.
            if (executor == null) {
                executor = this.defaultExecutor;
            }
            // On the first bind for an identity, the connection is registered before binding
            // starts, and the state is stored in the map under the same lock.
            if (connectionState == null) {
                connectionState = new ConnectionState(this, serviceIdentity);
                connectionState.addConnection(serviceConnection, serviceConnection, str);
                connectionState.startBinding(str, executor);
                this.connections.put(serviceIdentity, connectionState);
            } else {
                // Cancels any pending message 0 from an earlier unbind so that the reused binding
                // survives.
                this.handler.removeMessages(0, serviceIdentity);
                // Binding the same ServiceConnection twice to one identity throws instead of
                // adding a duplicate.
                if (connectionState.hasConnection(serviceConnection)) {
                    throw new IllegalStateException(StringTable._se_v1("").intern() + serviceIdentity.toString());
                }
                connectionState.addConnection(serviceConnection, serviceConnection, str);
                int state = connectionState.getState();
                // For state 1 the new connection is called back at once with the cached name and
                // binder, on the caller's thread and while the lock is held. For state 2 binding
                // is started again, and any other state just waits.
                if (state == 1) {
                    serviceConnection.onServiceConnected(connectionState.getComponentName(), connectionState.getBinder());
                } else if (state == 2) {
                    connectionState.startBinding(str, executor);
                }
            }
            // The pending flag is read inside the lock so that it matches the state just updated.
            isPending = connectionState.isPending();
        }
        return isPending;
    }
}
