/*
 * Stand-in for the Play-services-style client's queued continuation (not served): when the task completes, runs
 * the continuation on its executor and completes the follow-up task with what it returns or throws.
 */
package tasks;

import java.util.concurrent.Executor;

public final class ContinuationListener implements StopCallback {
    private final Executor executor;
    private final PreviewSurface continuation;
    private final Task next;

    public ContinuationListener(Executor executor, PreviewSurface continuation, Task next) {
        this.executor = executor;
        this.continuation = continuation;
        this.next = next;
    }

    @Override
    public void onComplete(final TaskBase task) {
        executor.execute(() -> {
            if (task.isCanceled()) {
                next.trySetCanceled();
                return;
            }
            try {
                next.setResult(continuation.then(task));
            } catch (TaskExecutionException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.setException(e);
            }
        });
    }

    @Override
    public void run() {
    }
}
