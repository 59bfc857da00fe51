/*
 * Static factories that null-check each argument with a message before building a ListenerHolder
 * or a ListenerKey, so a missing argument fails here rather than later.
 */
package app.api;

import android.os.Looper;

import apkmanager.stringen.v1.StringTable;
import account.client.Preconditions;

public abstract class ListenerHolders {

    public static ListenerHolder createHolder(Object value, Looper looper, String name) {
        Preconditions.checkNotNullWithMessage(value, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(looper, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(name, StringTable._se_v1("").intern());
        return new ListenerHolder(looper, value, name);
    }

    public static ListenerHolder.ListenerKey createKey(Object value, String name) {
        Preconditions.checkNotNullWithMessage(value, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(name, StringTable._se_v1("").intern());
        // An empty name is also rejected, matching the checkNotEmpty applied by ListenerHolder's
        // constructor.
        Preconditions.checkNotEmptyWithMessage(name, StringTable._se_v1("").intern());
        return new ListenerHolder.ListenerKey(value, name);
    }
}
