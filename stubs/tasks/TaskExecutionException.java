/* Stand-in for the Play-services-style client's unchecked wrapper of a task's failure (not served). */
package tasks;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
