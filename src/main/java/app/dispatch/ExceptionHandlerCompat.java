package app.dispatch;

import android.os.Build;

import apkmanager.stringen.v1.StringTable;

import jobs.ExceptionHandler;

import ia.AbstractContextElement;
import ia.ExecutionContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ExceptionHandlerCompat extends AbstractContextElement implements ExceptionHandler {
    // Holds this until the reflective lookup has run, then its result (possibly null)
    private volatile Object _preHandler = this;

    public ExceptionHandlerCompat() {
        super(ExceptionHandler.KEY);
    }

    @Override
    public void handleUncaught(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }

        Method method = lookupStaticHandler();
        Object handler = method != null ? method.invoke(null) : null;

        if (handler instanceof Thread.UncaughtExceptionHandler) {
            Thread.UncaughtExceptionHandler exHandler = (Thread.UncaughtExceptionHandler) handler;
            exHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }

    public final Method lookupStaticHandler() {
        Object currentHandler = _preHandler;
        if (currentHandler != this) {
            return (Method) currentHandler;
        }

        Method result = null;
        try {
            Method method = Thread.class.getDeclaredMethod(StringTable._se_v1("").intern());
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                result = method;
            }
        } catch (Throwable ignore) {
        }
        _preHandler = result;
        return result;
    }
}
