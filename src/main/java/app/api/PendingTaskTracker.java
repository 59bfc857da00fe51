package app.api;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.Status;

import api.ApiResult;

import tasks.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * Tracks pending results and {@link Result}s so that they can be failed or cancelled
 * together.
 */
public final class PendingTaskTracker {

  /**
   * Map of pending results to a {@code boolean} indicating whether or not they are also
   * completed by {@link PendingTaskTracker#cancelPending()}.
   */
  public final Map<Object, Boolean> pendingListeners =
      Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

  /**
   * Map of pending {@link Result}s to a {@code boolean} indicating whether or not they are
   * also completed by {@link PendingTaskTracker#cancelPending()}.
   */
  public final Map<Result, Boolean> pendingTasks =
      Collections.synchronizedMap(new WeakHashMap<Result, Boolean>());

  public static Map<Result, Boolean> getPendingTasks(PendingTaskTracker tracker) {
    return tracker.pendingTasks;
  }

  /**
   * Tracks a new {@link Result} internally until its task completes.
   *
   * @param result the {@link Result} to track.
   * @param shouldFailWhenDisconnecting whether or not the {@link Result} is also failed by
   * {@link #cancelPending()}.
   */
  public final void trackTask(Result result, boolean shouldFailWhenDisconnecting) {
    pendingTasks.put(result, shouldFailWhenDisconnecting);
    result.getTask().addOnCompleteListener(new TaskCompleteListener(this, result));
  }

  /**
   * Fails all tracked entries with a {@link Status} whose message is built from the given
   * reason code and reason.
   *
   * @param errorReasonCode reason code; 1 and 3 add a detail to the message.
   */
  public final void failWithStatus(int errorReasonCode, String errorReason) {
    StringBuilder statusDetail = new StringBuilder(StringTable._se_v1("")
            .intern());

    if (errorReasonCode == 1) {
      statusDetail.append(StringTable._se_v1("")
              .intern());
    } else if (errorReasonCode == 3) {
      statusDetail.append(StringTable._se_v1("")
              .intern());
    }
    if (errorReason != null) {
      statusDetail.append(StringTable._se_v1("")
              .intern());
      statusDetail.append(errorReason);
    }
    // Make a Status with code 20 and the detail string.
    Status status = new Status(20, statusDetail.toString());
    completePending(true, status);
  }

  /**
   * Completes the tracked entries that were flagged when tracked with
   * {@link ApiManager#cancelStatus}.
   */
  public final void cancelPending() {
    completePending(false, ApiManager.cancelStatus);
  }

  /**
   * Returns whether or not there are any pending results or {@link Result}s being tracked.
   */
  public final boolean hasPending() {
    return !pendingListeners.isEmpty() || !pendingTasks.isEmpty();
  }

  /**
   * Completes the tracked entries with {@code status}: all of them if
   * {@code shouldFailAll} is set, otherwise only those flagged when tracked.
   */
  public final void completePending(boolean shouldFailAll, Status status) {
    Map<Object, Boolean> actionsCopy;
    synchronized (pendingListeners) {
      actionsCopy = new HashMap<>(pendingListeners);
    }
    Map<Result, Boolean> tasksCopy;
    synchronized (pendingTasks) {
      tasksCopy = new HashMap<>(pendingTasks);
    }

    for (Entry<Object, Boolean> pendingListener : actionsCopy.entrySet()) {
      if (shouldFailAll || pendingListener.getValue()) {
        android.support.v4.media.a_2.a(pendingListener.getKey());
        throw null;
      }
    }
    for (Entry<Result, Boolean> entry : tasksCopy.entrySet()) {
      if (shouldFailAll || entry.getValue()) {
        entry.getKey().setFailure(new ApiResult(status));
      }
    }
  }
}
