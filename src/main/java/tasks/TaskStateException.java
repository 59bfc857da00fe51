/*
 * Builds the exception thrown when a task is completed a second time, with a message naming the
 * state it already reached. An incomplete task gets a plain IllegalStateException. Otherwise the
 * result is a TaskStateException whose cause is the task's stored exception, or null when there is
 * none.
 */
package tasks;

import apkmanager.stringen.v1.StringTable;

public final class TaskStateException extends IllegalStateException {

    public TaskStateException(String message, Throwable cause) {

        super(message, cause);
    }

    public static IllegalStateException fromTask(TaskBase startTask) {

        if (!startTask.isComplete()) {

            return new IllegalStateException(StringTable._se_v1("").intern());
        }

        Exception exception = startTask.getException();
        String taskState;

        // The branches run in order: failure first, then success, then cancellation, then a
        // fallback. In the success branch the message is extended with String.valueOf of the
        // result, so a null result appears as "null".
        if (exception != null) {

            taskState = StringTable._se_v1("").intern();

        } else if (startTask.isSuccessful()) {

            String result = String.valueOf(startTask.getResult());
            taskState = StringTable._se_v1("").intern().concat(result);

        } else if (startTask.isCanceled()) {

            taskState = StringTable._se_v1("").intern();

        } else {

            taskState = StringTable._se_v1("").intern();
        }

        return new TaskStateException(StringTable._se_v1("").intern().concat(taskState), exception);
    }
}
