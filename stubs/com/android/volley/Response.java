// Stand-in for VolleyPlus's Response: the listeners a request tells of its answer or its failure.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Listeners only, where Volley's Response also holds the result or the error.
 */
public final class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    private Response() {
    }
}
