// Stand-in for the attribution SDK's deep-link listener: the resolved result or the error.
package app.callback;

import app.model.ApiError;
import app.model.ParsedResult;

public interface LinkCallback {
    void onResult(ParsedResult result, ApiError error);
}
