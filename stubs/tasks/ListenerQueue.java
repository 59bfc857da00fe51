/*
 * Stand-in for the Play-services-style client's task listener queue (not served): listeners wait in the order they
 * were added and each is told once, when the task has completed.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue {
    private final Object lock = new Object();
    private final Queue<StopCallback> queue = new ArrayDeque<>();
    private boolean flushing;

    public void addListener(StopCallback callback) {
        synchronized (lock) {
            queue.add(callback);
        }
    }

    public void notifyListeners(TaskBase task) {
        synchronized (lock) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        while (true) {
            StopCallback next;
            synchronized (lock) {
                next = queue.poll();
                if (next == null) {
                    flushing = false;
                    return;
                }
            }
            next.onComplete(task);
        }
    }
}
