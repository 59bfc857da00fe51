/* Stand-in for the Play-services-style client's queued activity-scoped success listener (not served): the queued success listener under the name the activity path uses. */
package tasks;

import java.util.concurrent.Executor;

public final class ActivitySuccessListener extends SuccessListenerCallback {
    public ActivitySuccessListener(Executor executor, DnsOutput listener) {
        super(executor, listener);
    }
}
