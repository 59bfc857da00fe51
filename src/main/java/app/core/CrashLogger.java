/*
 * Handles uncaught exceptions by logging the throwable with the thread's name as an error, but
 * only while Logger.debugEnabled is set; otherwise nothing happens.
 */
package app.core;

public class CrashLogger implements Thread.UncaughtExceptionHandler {
    public final NamedThreadFactory delegate;

    public CrashLogger(NamedThreadFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (Logger.debugEnabled) {
            Logger.error(apkmanager.stringen.v1.StringTable._se_v1("").intern() + t.getName() + apkmanager.stringen.v1.StringTable._se_v1("").intern(), e);
        }
    }
}
