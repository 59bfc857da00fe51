/*
 * Stand-in for the Play-services-style client's per-service bind record (not served): one bind shared by every
 * ServiceConnection that asked for the same ServiceIdentity. States: 1 connected, 2 not bound, 3 binding.
 */
package account.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ConnectionState implements ServiceConnection {
    private final ConnectionManagerImpl manager;
    private final ServiceIdentity identity;
    private final Map<ServiceConnection, ServiceConnection> connections = new HashMap<>();
    private int state = 2;
    private boolean bound;
    private IBinder binder;
    private ComponentName componentName;

    public ConnectionState(ConnectionManagerImpl manager, ServiceIdentity identity) {
        this.manager = manager;
        this.identity = identity;
    }

    public void addConnection(ServiceConnection key, ServiceConnection connection, String tag) {
        connections.put(key, connection);
    }

    public void removeConnection(ServiceConnection key, String tag) {
        connections.remove(key);
    }

    public boolean hasConnection(ServiceConnection key) {
        return connections.containsKey(key);
    }

    public boolean isIdle() {
        return connections.isEmpty();
    }

    public boolean isReadyToUnbind() {
        return isIdle();
    }

    /** Whether a bind is still held, which an idle record gives up. */
    public boolean isTimedOut() {
        return bound;
    }

    public boolean isPending() {
        return bound;
    }

    public int getState() {
        return state;
    }

    public IBinder getBinder() {
        return binder;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public void startBinding(String tag, Executor executor) {
        state = 3;
        Context context = ConnectionManagerImpl.getContext(manager);
        bound = ConnectionManagerImpl.getMonitor(manager).bind(context, identity.createIntent(context), this, identity.bindFlags, executor);
        if (bound) {
            Handler handler = ConnectionManagerImpl.getHandler(manager);
            handler.sendMessageDelayed(handler.obtainMessage(1, identity), ConnectionManagerImpl.getIdleTimeoutMs(manager));
        } else {
            state = 2;
        }
    }

    public void stopWithTag(String tag) {
        ConnectionManagerImpl.getHandler(manager).removeMessages(1, identity);
        ConnectionManagerImpl.getMonitor(manager).unbind(ConnectionManagerImpl.getContext(manager), this);
        bound = false;
        state = 2;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (ConnectionManagerImpl.getConnections(manager)) {
            ConnectionManagerImpl.getHandler(manager).removeMessages(1, identity);
            binder = service;
            componentName = name;
            for (ServiceConnection connection : connections.values()) {
                connection.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (ConnectionManagerImpl.getConnections(manager)) {
            ConnectionManagerImpl.getHandler(manager).removeMessages(1, identity);
            binder = null;
            componentName = name;
            for (ServiceConnection connection : connections.values()) {
                connection.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
