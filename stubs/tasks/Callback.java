/* Stand-in for the Play-services-style client's queued failure listener (not served): told when the task failed. */
package tasks;

import java.util.concurrent.Executor;

public final class Callback implements StopCallback {
    private final Executor executor;
    private AlphaPlayer listener;

    public Callback(Executor executor, AlphaPlayer listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final TaskBase task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        executor.execute(() -> {
            AlphaPlayer l;
            synchronized (this) {
                l = listener;
            }
            if (l != null) {
                l.onFailure(task.getException());
            }
        });
    }

    @Override
    public synchronized void run() {
        listener = null;
    }
}
