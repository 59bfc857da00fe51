/* Stand-in for the Play-services-style client's connection-failure listener of a client (not served). */
package apiinternal;

import app.keys.ResultStatus;

public interface BaseConnectionFailedListener {
    void onConnectionFailed(ResultStatus result);
}
