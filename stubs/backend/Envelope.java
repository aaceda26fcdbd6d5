// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import java.util.Map;

/**
 * The response envelope the app reads:
 * {"status_code":"200","success":true,"message":"...","response":...}, or on failure
 * {"status_code":"400","success":false,"message":"..."} (sent with HTTP 200; the app shows the
 * message). Serialized by {@link BackendServer#GSON}, so statusCode becomes status_code.
 */
public class Envelope {

    /** Thrown by a handler to answer with {@link #fail}. */
    public static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Failure(String message) {
            super(message);
        }
    }

    String statusCode;
    boolean success;
    String message;
    Object response;

    public static Envelope ok(String message, Object response) {
        Envelope e = new Envelope();
        e.statusCode = "200";
        e.success = true;
        e.message = message;
        e.response = response;
        return e;
    }

    public static Envelope fail(String message) {
        Envelope e = new Envelope();
        e.statusCode = "400";
        e.success = false;
        e.message = message;
        return e;
    }

    /** Returns the non-empty parameter, or throws a Failure saying it is missing. */
    public static String require(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(key + " is required");
        }
        return value;
    }
}
