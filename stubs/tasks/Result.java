/* Stand-in for the Play-services-style client's task completion source (not served): owns a Task and completes it. */
package tasks;

public final class Result {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setFailure(Exception exception) {
        task.setException(exception);
    }
}
