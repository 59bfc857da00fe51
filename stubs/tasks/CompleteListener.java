/* Stand-in for the Play-services-style client's task completion listener (not served). */
package tasks;

public interface CompleteListener {
    void onComplete(TaskBase task);
}
