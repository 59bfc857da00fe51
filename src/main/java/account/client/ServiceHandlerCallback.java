/*
 * Handles delayed messages about ConnectionManagerImpl's connection map, which each branch locks
 * while reading and changing entries keyed by ServiceIdentity. Message 0 removes a connection that
 * is ready to unbind, stopping it first if it has timed out. Message 1 handles a connection still
 * in state 3: it logs an error with a stack trace and reports a disconnect with the best
 * ComponentName it can find. Any other message code returns false, so the Handler's own
 * handleMessage runs instead.
 */
package account.client;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public final class ServiceHandlerCallback implements Handler.Callback {
    public final ConnectionManagerImpl owner;

    /**
     * The marker argument is not stored.
     */
    public ServiceHandlerCallback(ConnectionManagerImpl owner, AccessMarker marker) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            synchronized (ConnectionManagerImpl.getConnections(this.owner)) {
                ServiceIdentity identity = (ServiceIdentity) message.obj;
                ConnectionState connectionInfo = (ConnectionState) ConnectionManagerImpl.getConnections(this.owner).get(identity);
                // A missing entry, or one not ready to unbind, leaves the map unchanged.
                if (connectionInfo != null && connectionInfo.isReadyToUnbind()) {
                    if (connectionInfo.isTimedOut()) {
                        String tag = StringTable.lookup("").intern();
                        connectionInfo.stopWithTag(tag);
                    }

                    ConnectionManagerImpl.getConnections(this.owner).remove(identity);
                }
            }

            return true;
        }

        if (what == 1) {
            synchronized (ConnectionManagerImpl.getConnections(this.owner)) {
                ServiceIdentity identity = (ServiceIdentity) message.obj;
                ConnectionState connectionInfo = (ConnectionState) ConnectionManagerImpl.getConnections(this.owner).get(identity);
                // Only state 3 triggers the forced disconnect; any other state is left alone.
                if (connectionInfo != null && connectionInfo.getState() == 3) {
                    String tag = StringTable.lookup("").intern();
                    String identityText = String.valueOf(identity);
                    Log.e(tag, StringTable.lookup("").intern() + identityText, new Exception());
                    // Falls back from the connection's component to the identity's, and then to
                    // one built from the package name and a fixed class name, so
                    // onServiceDisconnected gets a non-null name.
                    ComponentName componentName = connectionInfo.getComponentName();
                    if (componentName == null) {
                        componentName = identity.getComponentName();
                    }

                    if (componentName == null) {
                        Preconditions.checkNotNull(identity.getPackageName());
                        componentName = new ComponentName(identity.getPackageName(), StringTable.lookup("").intern());
                    }

                    connectionInfo.onServiceDisconnected(componentName);
                }
            }

            return true;
        }

        return false;
    }
}
