/*
 * Stand-in for the Play-services-style client's abstract Task (not served): the calls that Task implements, plus
 * addOnCompleteListener, which PendingTaskTracker calls.
 */
package tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class TaskBase {
    public abstract TaskBase addOnSuccessListener(ServiceClient listener);

    public abstract TaskBase addOnSuccessListenerOnExecutor(Executor executor, ServiceClient listener);

    public abstract TaskBase addOnFailureListenerToActivity(Activity activity, AlphaPlayer listener);

    public abstract TaskBase addOnSuccessListenerToActivity(Activity activity, DnsOutput listener);

    /**
     * Both this and continueWith are abstract in this stub, whereas Play services' Task gives them
     * bodies that throw UnsupportedOperationException unless a subclass overrides them.
     */
    public abstract TaskBase addOnCompleteListener(CompleteListener listener);

    public abstract TaskBase continueWith(Executor executor, PreviewSurface continuation);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
