/* Stand-in for the Play-services-style client's queued completion listener (not served): told however the task ended. */
package tasks;

import java.util.concurrent.Executor;

public final class CompleteListenerCallback implements StopCallback {
    private final Executor executor;
    private CompleteListener listener;

    public CompleteListenerCallback(Executor executor, CompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final TaskBase task) {
        executor.execute(() -> {
            CompleteListener l;
            synchronized (this) {
                l = listener;
            }
            if (l != null) {
                l.onComplete(task);
            }
        });
    }

    @Override
    public synchronized void run() {
        listener = null;
    }
}
