/*
 * Forwards an uncaught coroutine exception to a handler obtained from a public static no-argument
 * method on Thread, and does so only on API levels 26 and 27. lookupStaticHandler finds that
 * method by reflection and caches it in _preHandler. handleException reads the cache through
 * lookupStaticHandler on each call, then invokes the method.
 */
package app.dispatch;

import android.os.Build;

import apkmanager.stringen.v1.StringTable;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ExceptionHandlerCompat extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the reflective lookup has run, then its result (possibly null)
    private volatile Object _preHandler = this;

    public ExceptionHandlerCompat() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only SDK 26 and 27 get past this check. On 25 or 28, for example, the method returns and
        // the exception is left unhandled.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }

        Method method = lookupStaticHandler();
        Object handler;
        try {
            // When no method was found, handler stays null and fails the instanceof check below,
            // so nothing is forwarded.
            handler = method != null ? method.invoke(null) : null;
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }

        if (handler instanceof Thread.UncaughtExceptionHandler) {
            Thread.UncaughtExceptionHandler exHandler = (Thread.UncaughtExceptionHandler) handler;
            exHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }

    public final Method lookupStaticHandler() {
        Object currentHandler = _preHandler;
        // The instance itself marks a lookup that has not run yet. Any other value, null included,
        // is a cached result, so a failed lookup is not retried.
        if (currentHandler != this) {
            return (Method) currentHandler;
        }

        Method result = null;
        try {
            // No parameter types are passed, so only a no-argument method matches.
            Method method = Thread.class.getDeclaredMethod(StringTable._se_v1("").intern());
            // Only a public static method can be invoked with the null receiver that
            // handleException uses.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                result = method;
            }
        } catch (Throwable ignore) {
        }
        _preHandler = result;
        return result;
    }

    // Rethrows the reflective call's checked exceptions without declaring them, as the Kotlin original does.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
