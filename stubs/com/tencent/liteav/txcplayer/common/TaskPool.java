/*
 * Stand-in for the LiteAV SDK's network task pool (not served): a cached thread pool.
 */
package com.tencent.liteav.txcplayer.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool {
    private static final TaskPool INSTANCE = new TaskPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
