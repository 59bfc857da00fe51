/* Stand-in for the Play-services-style client's listener that stops tracking a task once it completes (not served). */
package app.api;

import tasks.CompleteListener;
import tasks.Result;
import tasks.TaskBase;

public final class TaskCompleteListener implements CompleteListener {
    private final PendingTaskTracker tracker;
    private final Result result;

    public TaskCompleteListener(PendingTaskTracker tracker, Result result) {
        this.tracker = tracker;
        this.result = result;
    }

    @Override
    public void onComplete(TaskBase task) {
        PendingTaskTracker.getPendingTasks(tracker).remove(result);
    }
}
