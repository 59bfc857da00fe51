/* Stand-in for the Play-services-style client's pending resolution (not served): a failed status and its request code. */
package app.api;

import app.keys.ResultStatus;

public final class ResolutionResult {
    private final ResultStatus result;
    private final int requestCode;

    public ResolutionResult(ResultStatus result, int requestCode) {
        this.result = result;
        this.requestCode = requestCode;
    }

    public ResultStatus getResult() {
        return result;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
