// Stand-in for the attribution SDK's handler of fetched install data: parses the body through
// DeepLinkManager and hands the result or the error to the callback.
package app.core;

import app.callback.Callback;
import app.model.ApiError;

import org.json.JSONException;

public class JsonResponseHandler implements ResponseCallback {
    public final DeepLinkManager manager;
    public final Callback callback;

    public JsonResponseHandler(DeepLinkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(JobResult result) {
        if (callback == null) {
            return;
        }
        if (result.getError() != null) {
            callback.onResult(null, ApiError.of(result.getError()));
            return;
        }
        try {
            callback.onResult(DeepLinkManager.parseData(manager, result.getBody()), null);
        } catch (JSONException e) {
            callback.onResult(null, ApiError.of(JobResult.ErrorCodes.PARSE_ERROR));
        }
    }
}
