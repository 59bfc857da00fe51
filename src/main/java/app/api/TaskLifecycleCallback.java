package app.api;

import android.app.Activity;

import androidx.collection.ArraySet;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import account.client.Preconditions;

import app.keys.PlayServicesAvailability;
import app.keys.ResultStatus;

/**
 * A lifecycle callback that registers itself with the {@link ApiManager} when started or
 * resumed while {@link TaskSource}s are pending, and unregisters itself when stopped.
 */
public final class TaskLifecycleCallback extends ResolutionCallback
{

  /**
   * Set of pending {@link TaskSource TaskSources} added through {@link #attachTask}.
   */
  public final ArraySet<TaskSource> pendingTaskSet = new ArraySet<>();
  public final ApiManager mGooglePlayServicesApiManager;

  /**
   * Adds {@code task} to the callback attached to the given Activity, creating the callback
   * if needed, and registers the callback with {@code apiManager}.
   * @param lifecycleFragment the Activity whose lifecycle fragment holds the callback
   * @param apiManager the {@link ApiManager} the callback is registered with
   * @param task the {@link TaskSource} to add
   */
  public static void attachTask(Activity lifecycleFragment,
      ApiManager apiManager, TaskSource task) {
    FragmentHost target = LifecycleCallback.getFragment(lifecycleFragment);
    TaskLifecycleCallback myFragment =
        (TaskLifecycleCallback) target.getCallback(StringTable._se_v1("")
                .intern(),
            TaskLifecycleCallback.class);

    if (myFragment == null) {
      myFragment = new TaskLifecycleCallback(target, apiManager, PlayServicesAvailability.getInstance());
    }

    Preconditions.checkNotNullWithMessage(task, StringTable._se_v1("")
            .intern());
    myFragment.getPendingTasks().add(task);

    apiManager.registerCallback(myFragment);
  }

  public final void flushPendingTasks() {
    if (!pendingTaskSet.isEmpty()) {
      mGooglePlayServicesApiManager.registerCallback(this);
    }
  }

  public TaskLifecycleCallback(
      FragmentHost target, ApiManager apiManager, PlayServicesAvailability apiAvailability) {
    super(target, apiAvailability);
    mGooglePlayServicesApiManager = apiManager;
    mLifecycleFragment.addCallback(StringTable._se_v1("")
            .intern(), this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    flushPendingTasks();
  }

  @Override
  public final void onStart() {
    super.onStart();
    flushPendingTasks();
  }

  @Override
  public final void onStop() {
    super.onStop();
    mGooglePlayServicesApiManager.unregisterCallback(this);
  }

  @Override
  public final void onResult(ResultStatus error, int errorCode) {
    mGooglePlayServicesApiManager.reportConnectionFailure(error, errorCode);
  }

  @Override
  public final void onResolved() {
    mGooglePlayServicesApiManager.reportResolved();
  }

  public final ArraySet<TaskSource> getPendingTasks() {
    return pendingTaskSet;
  }
}
