// Stand-in for the attribution SDK's thread factory: numbered threads that log their crashes.
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + '-' + count.incrementAndGet());
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(new CrashLogger(this));
        return thread;
    }
}
