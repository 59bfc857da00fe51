/* Stand-in for the Play-services-style client's queued success listener (not served). */
package tasks;

import java.util.concurrent.Executor;

public class SuccessListenerCallback implements StopCallback {
    private final Executor executor;
    private ServiceClient listener;

    public SuccessListenerCallback(Executor executor, ServiceClient listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final TaskBase task) {
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(() -> {
            ServiceClient l;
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
