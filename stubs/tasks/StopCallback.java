/*
 * Stand-in for the Play-services-style client's queued task listener (not served): told when the task completes;
 * run() drops the listener, as LifecycleCallbackFragment does when the activity stops.
 */
package tasks;

public interface StopCallback extends Runnable {
    void onComplete(TaskBase task);
}
