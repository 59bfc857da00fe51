/*
 * Lazily creates one process-wide ConnectionManagerImpl under a shared lock and declares the bind
 * and unbind operations that implementations provide. The instance's looper is either the
 * application's main looper or the looper of a lazily started shared HandlerThread, chosen by
 * useSharedLooper at first creation. unbindService builds a ServiceIdentity key and delegates to
 * unbind.
 */
package account.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import java.util.concurrent.Executor;

public abstract class ConnectionManager {
    public static final Object LOCK = new Object();
    /**
     * Read only when the singleton is first created; changing it afterwards does not affect the
     * existing instance.
     */
    public static boolean useSharedLooper;
    public static ConnectionManagerImpl instance = null;
    public static Executor executor = null;
    public static HandlerThread handlerThread = null;

    public static ConnectionManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                Looper targetLooper = useSharedLooper
                    ? getHandlerThread().getLooper()
                    : context.getMainLooper();
                // Uses the application context, so the singleton does not keep the caller's
                // context. The executor is whatever the static field holds at this moment, null
                // unless it was set earlier.
                instance = new ConnectionManagerImpl(context.getApplicationContext(), targetLooper, executor);
            }
        }
        return instance;
    }

    public static HandlerThread getHandlerThread() {
        synchronized (LOCK) {
            if (handlerThread != null) {
                return handlerThread;
            }
            // 9 is passed as the thread priority; the thread is started once and then reused by
            // every later call.
            handlerThread = new HandlerThread(StringTable.lookup("").intern(), 9);
            handlerThread.start();
            return handlerThread;
        }
    }

    public final void unbindService(String packageName, String serviceName, int bindFlags, ServiceConnection connection, String tag, boolean queryProvider) {
        // The bindFlags argument is ignored in favour of 4225. The package and service names are
        // reordered to match the ServiceIdentity constructor.
        ServiceIdentity key = new ServiceIdentity(serviceName, packageName, 4225, queryProvider);
        unbind(key, connection, tag);
    }

    public abstract void unbind(ServiceIdentity key, ServiceConnection connection, String tag);

    public abstract boolean bindWithExecutor(ServiceIdentity key, ServiceConnection connection, String tag, Executor executor);
}
