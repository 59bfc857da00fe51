/* Stand-in for the Play-services-style client's request settings (not served): how a failed call's Status becomes an exception. */
package internal;

import com.google.android.gms.common.api.Status;

public interface RequestSettings {
    Exception getException(Status status);
}
