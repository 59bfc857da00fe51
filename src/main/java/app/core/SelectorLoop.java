/*
 * Runs one shared NIO selector on a single daemon thread. ensureSelector creates the selector
 * lazily, and stop or a JVM shutdown hook tears it down. Each pass waits up to one second for
 * ready keys and runs the idle tasks when none were ready. It then runs the post-select tasks and
 * passes each selected key to the SelectionHandler attached to it. Three two-slot arrays hold the
 * idle, post-select and shutdown tasks, and setting a slot replaces its previous task.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public abstract class SelectorLoop {
    public static final Runnable[] idleTasks = new Runnable[2];
    public static final Runnable[] postSelectTasks = new Runnable[2];
    public static final Runnable[] shutdownTasks = new Runnable[2];
    public static Thread selectorThread;
    public static Thread shutdownHook;
    public static volatile Selector selector;
    public static volatile boolean running;

    public static Selector ensureSelector() throws IOException {
        // Double-checked locking: because selector is volatile, the unlocked first check never
        // sees a half-built setup, and the locked recheck stops two threads from both opening a
        // selector.
        if (SelectorLoop.selector == null) {
            synchronized (SelectorLoop.class) {
                if (SelectorLoop.selector == null) {
                    SelectorLoop.selector = Selector.open();
                    // Must be true before the thread starts, or runLoop would exit at once.
                    SelectorLoop.running = true;
                    SelectorLoop.selectorThread = new Thread(new SelectorReadTask());
                    SelectorLoop.selectorThread.setDaemon(true);
                    SelectorLoop.selectorThread.setName(StringTable._se_v1("").intern());
                    SelectorLoop.selectorThread.start();
                    SelectorLoop.shutdownHook = new Thread(new ShutdownWatcher());
                    SelectorLoop.shutdownHook.setName(StringTable._se_v1("").intern());
                    // shutdownSelector removes this hook again unless the hook itself made the
                    // call, since removing a hook during JVM shutdown throws.
                    Runtime.getRuntime().addShutdownHook(SelectorLoop.shutdownHook);
                }
            }
        }
        return SelectorLoop.selector;
    }

    public static synchronized void addIdleTask(Runnable runnable, boolean primary) {
        setTask(SelectorLoop.idleTasks, runnable, primary);
    }

    public static void stop(boolean fromShutdownHook) {
        shutdownSelector(fromShutdownHook);
    }

    /**
     * Holds the class lock that the add methods also take, so replacing a task waits for a run in
     * progress; the primary slot always runs first.
     */
    public static synchronized void runTasks(Runnable[] tasks) {
        if (tasks[0] != null) {
            tasks[0].run();
        }
        if (tasks[1] != null) {
            tasks[1].run();
        }
    }

    // Slot 0 holds the primary task, slot 1 the secondary one.
    public static void setTask(Runnable[] tasks, Runnable runnable, boolean primary) {
        if (primary) {
            tasks[0] = runnable;
        } else {
            tasks[1] = runnable;
        }
    }

    public static void runLoop() {
        while (SelectorLoop.running) {
            try {
                // select returns 0 on timeout or wakeup; for example, a second with no ready
                // channel runs the idle tasks once.
                if (SelectorLoop.selector.select(1000) == 0) {
                    runTasks(SelectorLoop.idleTasks);
                }
                // Rechecked because shutdown may clear running during the wait; this skips
                // dispatch while stopping.
                if (SelectorLoop.running) {
                    runTasks(SelectorLoop.postSelectTasks);
                    dispatchSelectedKeys();
                }
            } catch (IOException | ClosedSelectorException ignored) {
            }
        }
    }

    public static synchronized void addPostSelectTask(Runnable runnable, boolean primary) {
        setTask(SelectorLoop.postSelectTasks, runnable, primary);
    }

    public static void shutdownSelector(boolean fromShutdownHook) {
        Selector selector2;
        Thread thread;
        // Cleared first so runLoop leaves its loop at the next check.
        SelectorLoop.running = false;
        if (!fromShutdownHook) {
            try {
                Runtime.getRuntime().removeShutdownHook(SelectorLoop.shutdownHook);
            } catch (Exception ignored) {
            }
        }
        try {
            runTasks(SelectorLoop.shutdownTasks);
        } catch (Exception ignored) {
        }
        // Copies are taken before the fields are nulled under the lock, so closing and joining
        // happen outside the lock and a later ensureSelector builds a fresh selector.
        Selector selector3 = SelectorLoop.selector;
        Thread thread2 = SelectorLoop.selectorThread;
        synchronized (SelectorLoop.class) {
            SelectorLoop.selector = null;
            SelectorLoop.selectorThread = null;
            SelectorLoop.shutdownHook = null;
            selector2 = selector3;
            thread = thread2;
        }
        if (selector2 != null) {
            // wakeup ends a blocked select so the loop thread can see running is false and exit.
            selector2.wakeup();
            try {
                selector2.close();
            } catch (IOException ignored) {
            }
        }
        if (thread != null) {
            try {
                // Waits for the loop thread to end, so the caller must not be the selector thread
                // itself.
                thread.join();
            } catch (InterruptedException ignored) {
                // Restores the interrupt status that the failed join consumed.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void dispatchSelectedKeys() {
        Iterator<SelectionKey> iterator = SelectorLoop.selector.selectedKeys().iterator();
        while (iterator.hasNext()) {
            SelectionKey key = iterator.next();
            // The key must be removed from the selected set, or it would still count as selected
            // and be dispatched again on the next pass.
            iterator.remove();
            ((SelectionHandler) key.attachment()).onSelected(key);
        }
    }

    public static synchronized void addShutdownTask(Runnable runnable, boolean primary) {
        setTask(SelectorLoop.shutdownTasks, runnable, primary);
    }

    public interface SelectionHandler {
        void onSelected(SelectionKey selectionKey);
    }
}
