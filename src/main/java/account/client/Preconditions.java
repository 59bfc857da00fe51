/*
 * Static argument and state checks that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException when a condition fails. Each check has a plain form and a form that takes a
 * message, and the checks that take a value return it so that callers can check and assign in one
 * step.
 */
package account.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public abstract class Preconditions {
    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean z, Object obj) {
        if (!z) {
            // String.valueOf accepts any object as the message and turns a null message into
            // "null".
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    public static void checkArgumentFormat(boolean z, String str, Object... objArr) {
        if (!z) {
            // The message is formatted only when the check fails, so passing arguments costs
            // nothing on success.
            throw new IllegalArgumentException(String.format(str, objArr));
        }
    }

    public static void checkHandlerThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        // The check compares Looper objects by identity, which passes only on the thread that runs
        // the handler's looper.
        if (myLooper != handler.getLooper()) {
            // A thread without a looper has no Looper object to name, so a fixed label from the
            // string table is used for it.
            String name = myLooper != null ? myLooper.getThread().getName() : StringTable._se_v1("").intern();
            String name2 = handler.getLooper().getThread().getName();
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable._se_v1("").intern());
            // The message names the expected handler thread first and the current thread second.
            sb.append(name2);
            sb.append(StringTable._se_v1("").intern());
            sb.append(name);
            sb.append(StringTable._se_v1("").intern());
            throw new IllegalStateException(sb.toString());
        }
    }

    public static String checkNotEmpty(String str) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both fail the
        // check.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        return str;
    }

    public static String checkNotEmptyWithMessage(String str, Object obj) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
        return str;
    }

    public static Object checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException(StringTable._se_v1("").intern());
        }
        return obj;
    }

    public static Object checkNotNullWithMessage(Object obj, Object obj2) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(obj2));
        }
        return obj;
    }

    /**
     * These state checks mirror the argument checks but throw IllegalStateException.
     */
    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }
}
