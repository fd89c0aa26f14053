/* Part of the backend stand-in (see BackendServer): a failed call, answered as {code, msg}. */
package backend;

public final class ApiError extends Exception {

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A rule the request broke: code 400 with the message the app toasts. */
    public static ApiError fail(String msg) {
        return new ApiError(400, msg);
    }
}
