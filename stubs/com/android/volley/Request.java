// Stand-in for VolleyPlus's request: method, URL, params, retry policy, tag and the listeners told of the outcome.
package com.android.volley;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private Map<String, String> params = Collections.emptyMap();
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1f);
    private boolean shouldCache = true;
    private Object tag;
    private volatile boolean canceled;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Only GET and POST are accepted here. Volley's Request also takes PUT, DELETE and its
        // other Method codes without throwing.
        if (method != Method.GET && method != Method.POST) {
            throw new IllegalArgumentException("Unsupported method " + method);
        }
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The params are copied, so later changes to the caller's map do not reach this request. */
    public void setParams(Map<String, String> params) {
        this.params = params == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(params);
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /** Lets the connection use the installed HTTP response cache. */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected final Map<String, String> getParams() {
        return params;
    }

    /** Turns the answer's text into the result handed to the listener. */
    protected abstract T parse(String text) throws JSONException;

    /** Whether a POST carries the params in its body; when not, they go into the query string. */
    protected boolean paramsInBody() {
        return true;
    }

    protected String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body of a POST. */
    protected byte[] getBody() throws IOException {
        return encode(params).getBytes(StandardCharsets.UTF_8);
    }

    final int getMethod() {
        return method;
    }

    /**
     * Here a GET, or a POST whose paramsInBody is false, gets its params appended to the URL.
     * Volley's getUrl returns the URL unchanged and sends params only in a body.
     */
    final String getUrl() {
        if (method == Method.POST && paramsInBody()) {
            return url;
        }
        String query = encode(params);
        if (query.isEmpty()) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    final boolean shouldCache() {
        return shouldCache;
    }

    final Object getTag() {
        return tag;
    }

    final void cancel() {
        canceled = true;
    }

    final boolean isCanceled() {
        return canceled;
    }

    final void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    final void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Url-encodes the params as name=value pairs joined by '&'; entries with a null name or value are left out. */
    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
