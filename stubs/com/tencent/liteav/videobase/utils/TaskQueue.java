/*
 * Stand-in for the LiteAV SDK's queue of work to run on the GL thread (not served).
 */
package com.tencent.liteav.videobase.utils;

import java.util.LinkedList;

public class TaskQueue {
    public final LinkedList<Runnable> tasks = new LinkedList<>();

    public void runAll() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
