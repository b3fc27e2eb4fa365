// Stand-in for VolleyPlus's VolleyError: a request's failure, an answer outside 2xx or an I/O failure.
package com.android.volley.error;

/**
 * There is no networkResponse field, unlike Volley's VolleyError.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
