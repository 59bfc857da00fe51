/* Stand-in for the Play-services-style client's queued activity-scoped success listener (not served). */
package tasks;

import java.util.concurrent.Executor;

public final class EventReporter2 implements StopCallback {
    private final Executor executor;
    private DnsOutput listener;

    public EventReporter2(Executor executor, DnsOutput listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final TaskBase task) {
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(() -> {
            DnsOutput l;
            synchronized (this) {
                l = listener;
            }
            if (l != null) {
                l.onSuccess(task.getResult());
            }
        });
    }

    @Override
    public synchronized void run() {
        listener = null;
    }
}
