/*
 * Runs background work on four thread pools and one scheduler, all built by the constructor of the
 * shared instance. Callers submit through executePriority, executeSingle and executeDownload. Each
 * of these silently drops the task once the closed flag is set or its pool is shut down.
 * executePriority wraps each task in PriorityRunnable so that the priority pool's queue can order
 * tasks. A repeating job on the scheduler logs the four pools' counters, and adjustPoolSize
 * shrinks or restores the priority and download pools at run time.
 */
package app.media;

import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorManager {
  /**
   * Each pool gets its own factory, so each pool numbers its threads with its own counter, and
   * NamedThreadFactory picks a thread priority from the prefix given here.
   */
  public final ThreadFactory priorityThreadFactory = new NamedThreadFactory(StringTable._se_v1("").intern());
  public final ThreadFactory ioThreadFactory = new NamedThreadFactory(StringTable._se_v1("").intern());
  public final ThreadFactory singleThreadFactory = new NamedThreadFactory(StringTable._se_v1("").intern());
  public final ThreadFactory downloadThreadFactory = new NamedThreadFactory(StringTable._se_v1("").intern());
  public final ThreadFactory scheduledThreadFactory =
          new NamedThreadFactory(StringTable._se_v1("").intern());

  // Handlers for rejected tasks
  public final RejectedExecutionHandler discardHandler = new ThreadPoolExecutor.DiscardPolicy();
  /**
   * DiscardOldestPolicy drops the head of the queue and retries the new task, while DiscardPolicy
   * drops the new task; in both cases the caller gets no error.
   */
  public final RejectedExecutionHandler discardOldestHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

  /**
   * Read by every submit method and by scheduleTask; while true they return without queuing
   * anything.
   */
  public volatile boolean closed = false;

  // Executors - priority pool as main pool
  public ThreadPoolExecutor priorityExecutor;
  public ThreadPoolExecutor ioExecutor;
  public ThreadPoolExecutor singleExecutor;
  public ThreadPoolExecutor downloadExecutor;
  public ScheduledExecutorService scheduler;  // Main scheduler

  // Singleton
  public static volatile ExecutorManager instance;

  /**
   * Double-checked locking. The volatile field makes a fully built instance visible to other
   * threads, and the lock ensures the constructor runs once even when first calls race.
   */
  public static ExecutorManager getInstance() {
    if (instance == null) {
      synchronized (ExecutorManager.class) {
        if (instance == null) {
          instance = new ExecutorManager();
        }
      }
    }
    return instance;
  }

  /**
   * The order matters: startPeriodicLog uses the scheduler, which exists only after
   * createExecutors has run.
   */
  public ExecutorManager() {
    createExecutors();
    startPeriodicLog();
  }

  /**
   * The core size is always set before the maximum, and in every branch the new core (1 or 2) is
   * at or below whatever maximum is still in place. This keeps core ≤ max at each step, as
   * ThreadPoolExecutor requires. The normal-mode values (priority 2/3, download 2/4) match those
   * in createExecutors.
   */
  public void adjustPoolSize(boolean isLowPower) {
    if (isLowPower) {
      // Reduce thread pool sizes for low power mode
      if(priorityExecutor != null) {
        priorityExecutor.setCorePoolSize(1);
        priorityExecutor.setMaximumPoolSize(2);
      }

      if(downloadExecutor != null) {
        downloadExecutor.setCorePoolSize(1);
        downloadExecutor.setMaximumPoolSize(2);
        }
    } else {
      // Restore thread pool sizes for normal mode
      if(priorityExecutor != null) {
        priorityExecutor.setCorePoolSize(2);
        priorityExecutor.setMaximumPoolSize(3);
      }

      if(downloadExecutor != null) {
        downloadExecutor.setCorePoolSize(2);
        downloadExecutor.setMaximumPoolSize(4);
      }
    }
  }

  /**
   * Each pool grows as follows: it first starts core threads, then queues tasks, and adds threads
   * up to the maximum only when the queue refuses a task.
   */
  public final void createExecutors() {
    // Tasks with a higher priority value run first
    priorityExecutor =
            new ThreadPoolExecutor(
                    2, // core pool size
                    3, // maximum pool size
                    30L, // keep alive time
                    TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>(),
                    priorityThreadFactory,
                    discardOldestHandler);
    // With core timeout allowed, even the core threads exit after 30 s idle, so an idle pool holds
    // no threads.
    priorityExecutor.allowCoreThreadTimeOut(true);

    // Worked case: one thread runs while up to 32 tasks wait. The 33rd waiting task starts a
    // second thread. Once 2 are running and 32 are waiting, further tasks are dropped. The core
    // thread never times out here.
    ioExecutor =
            new ThreadPoolExecutor(
                    1, // core pool size
                    2, // max pool size
                    30L, // keep alive time
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(32),
                    ioThreadFactory,
                    discardHandler);

    // With 1 running and 10 queued, an 12th task is run by CallerRunsPolicy on the submitting
    // thread itself, blocking that caller until it finishes.
    singleExecutor =
            new ThreadPoolExecutor(
                    1, // core and max pool size = 1
                    1,
                    30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(10),
                    singleThreadFactory,
                    new ThreadPoolExecutor.CallerRunsPolicy());

    // Two threads first, then up to 64 queued, then up to 4 threads. Past 4 running plus 64
    // waiting, the oldest waiting task is evicted for each new one.
    downloadExecutor =
            new ThreadPoolExecutor(
                    2, // core pool size
                    4, // max pool size
                    30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(64),
                    downloadThreadFactory,
                    discardOldestHandler);
    downloadExecutor.allowCoreThreadTimeOut(true);

    // Two threads serve every periodic job, including the stats log.
    scheduler =
            new ScheduledThreadPoolExecutor(2, scheduledThreadFactory, discardHandler);
  }

  /**
   * Only the four pools are logged; the scheduler is not.
   */
  public final void logAllExecutors() {
    logExecutor(StringTable._se_v1("").intern(), priorityExecutor);
    logExecutor(StringTable._se_v1("").intern(), ioExecutor);
    logExecutor(StringTable._se_v1("").intern(), singleExecutor);
    logExecutor(StringTable._se_v1("").intern(), downloadExecutor);
  }

  public final void logExecutor(String name, ThreadPoolExecutor executor) {
    // Null or shut-down pools are skipped. The counts are snapshots and may already be stale when
    // logged.
    if (executor != null && !executor.isShutdown()) {
      String logMessage =
              String.format(
                      StringTable._se_v1("").intern(),
                      name,
                      executor.getActiveCount(),
                      executor.getPoolSize(),
                      executor.getQueue().size());
      Log.d(StringTable._se_v1("").intern(), logMessage);
    }
  }

  /**
   * The ScheduledFuture is not returned, so the job repeats until the scheduler shuts down or a
   * run throws, which cancels all later runs.
   */
  public void scheduleTask(
          Runnable command, long initialDelay, long period, TimeUnit timeUnit) {
    if (closed || scheduler == null || scheduler.isShutdown()) {
      return;
    }
    scheduler.scheduleAtFixedRate(command, initialDelay, period, timeUnit);
  }

  public final void startPeriodicLog() {
    // The first log comes 30 s after construction, then every 60 s (at 30 s, 90 s, 150 s, …).
    scheduler.scheduleAtFixedRate(this::logAllExecutors, 30, 60, TimeUnit.SECONDS);
  }

  /**
   * Execution with priority - higher priority tasks are executed first
   *
   * @param task The task to execute
   * @param priority Priority level (higher number = higher priority)
   */
  public void executePriority(Runnable task, int priority) {
    // Every task in this pool's PriorityBlockingQueue must be a PriorityRunnable, because the
    // queue orders elements through compareTo. Submitting here is what guarantees that.
    if (closed || priorityExecutor == null || priorityExecutor.isShutdown()) {
      return;
    }
    PriorityRunnable priorityTask = new PriorityRunnable(task, priority);
    priorityExecutor.execute(priorityTask);
  }

  public void executeSingle(Runnable command) {
    if (closed || singleExecutor == null || singleExecutor.isShutdown()) {
      return;
    }
    singleExecutor.execute(command);
  }

  public void executeDownload(Runnable command) {
    if (closed || downloadExecutor == null || downloadExecutor.isShutdown()) {
      return;
    }
    downloadExecutor.execute(command);
  }

  // Priority wrapper to customize the execution order of queued tasks (higher-priority tasks go
  // first)
  public static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    public final Runnable runnable;
    public final int priority;
    /**
     * The wall-clock time at wrapping, used only to order tasks of equal priority.
     */
    public final long timestamp;

    public PriorityRunnable(Runnable runnable, int priority) {
      this.runnable = runnable;
      this.priority = priority;
      this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void run() {
      runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
      // Arguments are swapped so that larger priorities sort first. For example, with this = 5 and
      // other = 1, compare(1, 5) is −1, so the priority-5 task leaves the queue first. Ties go to
      // the earlier timestamp; tasks wrapped in the same millisecond compare equal, and their
      // relative order is left to the queue.
      int result = Integer.compare(other.priority, this.priority); // higher first
      return result == 0 ? Long.compare(this.timestamp, other.timestamp) : result;
    }
  }

  public static class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    /**
     * Starts at 1, and getAndIncrement makes each name unique within one factory even under
     * concurrent calls.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix) {
      this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread thread =
              new Thread(r, namePrefix + StringTable._se_v1("").intern() + threadNumber.getAndIncrement());
      // Daemon threads do not keep the process's VM alive on their own.
      thread.setDaemon(true);
      // Set priority for different executors
      if (namePrefix.contains(StringTable._se_v1("").intern())
              || namePrefix.contains(StringTable._se_v1("").intern())) {
        // NORM_PRIORITY − 4 is 1, the lowest Java thread priority, chosen when the prefix contains
        // either of two markers. A third marker gets 6, and all other prefixes keep the inherited
        // priority.
        thread.setPriority(Thread.NORM_PRIORITY - 4);
      } else if (namePrefix.contains(StringTable._se_v1("").intern())) {
        thread.setPriority(Thread.NORM_PRIORITY + 1);
      }
      return thread;
    }
  }
}
