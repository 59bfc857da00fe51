/*
 * Static helpers holding a main-thread Handler and a named HandlerThread; runOnMain runs a task at
 * once when already on the main thread, otherwise posts it, and ignores null.
 */
package app.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

public abstract class ThreadUtils {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper()) ;
  public static final HandlerThread workerThread = new HandlerThread(StringTable._se_v1("").intern());
  public static boolean ready = false;

  public static final Handler getMainHandler() { return mainHandler; }


  public static final void runOnMain(final Runnable task) {
    if (task == null) {
      return;
    } else if (Looper.getMainLooper() == Looper.myLooper()) {
      task.run();
    } else {
      getMainHandler().post(task);
    }
  }

}
