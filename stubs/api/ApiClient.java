/*
 * Stand-in for the Play-services-style client's API client (not served; the code also called it
 * api.ConnectionHelper): its callback interfaces, which are the client callbacks BaseGmsClient takes.
 */
package api;

import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;

public abstract class ApiClient {
    public interface ConnectionCallbacks extends BaseConnectionCallbacks {
    }

    public interface OnConnectionFailedListener extends BaseConnectionFailedListener {
    }
}
