// Stand-in for the attribution SDK's error value: a code of JobResult.ErrorCodes or a message.
package app.model;

public class ApiError {
    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiError of(int code) {
        return new ApiError(code, null);
    }

    public static ApiError of(String message) {
        return new ApiError(0, message);
    }
}
