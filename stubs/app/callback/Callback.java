// Stand-in for the attribution SDK's listener of fetched install data: the parsed data or the error.
package app.callback;

import app.model.ApiError;
import app.model.ParsedResult;

public interface Callback {
    void onResult(ParsedResult result, ApiError error);
}
