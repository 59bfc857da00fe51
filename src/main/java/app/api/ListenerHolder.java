/*
 * Holds a listener object and delivers notifications to it on a given looper's thread through a
 * HandlerExecutor. execute queues dispatch, which reads value only when it runs. A notification
 * queued before clear is therefore routed to onFailure instead of onSuccess. ListenerKey
 * identifies a listener by object identity plus a name.
 */
package app.api;

import android.os.Looper;

import apkmanager.stringen.v1.StringTable;
import account.client.Preconditions;
import executors.HandlerExecutor;

import java.util.concurrent.Executor;

public final class ListenerHolder {

    public volatile ListenerKey keyValue;
    /**
     * Volatile so that a clear on one thread is seen by a dispatch running on the looper thread.
     */
    public volatile Object value;
    public final Executor executor;

    public ListenerHolder(Looper looper, Object value, String name) {
        this.executor = new HandlerExecutor(looper);
        this.value = Preconditions.checkNotNullWithMessage(value, StringTable._se_v1("").intern());
        this.keyValue = new ListenerKey(value, Preconditions.checkNotEmpty(name));
    }

    public void clear() {
        this.value = null;
        this.keyValue = null;
    }

    public ListenerKey getKeyValue() {
        return keyValue;
    }

    public void execute(HolderNotifier callback) {
        Preconditions.checkNotNullWithMessage(callback, StringTable._se_v1("").intern());
        Runnable runnable = () -> dispatch(callback);
        executor.execute(runnable);
    }

    public final void dispatch(HolderNotifier callback) {
        // Read once into a local so that a concurrent clear cannot null it between the check and
        // the call.
        Object object = value;
        if (object == null) {
            callback.onFailure();
            return;
        }
        try {
            callback.onSuccess(object);
        } catch (RuntimeException e) {
            // The notifier is told of the failure, and the exception is then rethrown on the
            // executor's thread.
            callback.onFailure();
            throw e;
        }
    }

    public static final class ListenerKey {
        public final Object target;
        public final String name;

        public ListenerKey(Object target, String name) {
            this.target = target;
            this.name = name;
        }

        public String describe() {
            int identityHashCode = System.identityHashCode(target);
            return name + StringTable._se_v1("").intern() + identityHashCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ListenerKey)) return false;
            ListenerKey key = (ListenerKey) o;
            // Reference comparison, so two equal but distinct listener objects with the same name
            // give unequal keys.
            return target == key.target && name.equals(key.name);
        }

        @Override
        public int hashCode() {
            // Consistent with equals. For example, an identity hash of 7 and a name hash of 2 give
            // 7 * 31 + 2 = 219.
            return System.identityHashCode(target) * 31 + name.hashCode();
        }
    }

    public interface HolderNotifier {
        void onSuccess(Object notifyObject);
        void onFailure();
    }
}
