// Stand-in for the attribution SDK's job answer: a body, or an error.
package app.core;

public class JobResult {
    public final String body;
    public final String error;

    public JobResult(String body, String error) {
        this.body = body;
        this.error = error;
    }

    public String getBody() {
        return body;
    }

    public String getError() {
        return error;
    }

    public static final class ErrorCodes {
        public static final int PARSE_ERROR = 1;
    }
}
