// Stand-in for VolleyPlus's request queue: a small HTTP client on HttpURLConnection. Requests run on a few background
// threads and their listeners are called on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RequestQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Request<T> add(final Request<T> request) {
        current.add(request);
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    perform(request);
                }
            });
        } catch (RejectedExecutionException e) {
            deliver(request, null, new VolleyError("The queue is stopped", e));
        }
        return request;
    }

    /** Cancels every request whose tag equals this one; a cancelled request's listeners are not called. */
    public void cancelAll(Object tag) {
        // A null tag matches nothing and nothing is thrown, where Volley's cancelAll throws
        // IllegalArgumentException for a null tag.
        for (Request<?> request : current) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    /** Cancels every request and stops the threads; requests added later fail. */
    public void stop() {
        // Volley's stop() only halts its dispatchers, while this one also cancels every request
        // still queued or running.
        for (Request<?> request : current) {
            request.cancel();
        }
        executor.shutdownNow();
    }

    private <T> void perform(Request<T> request) {
        if (request.isCanceled()) {
            current.remove(request);
            return;
        }
        try {
            deliver(request, request.parse(fetch(request)), null);
        } catch (VolleyError error) {
            deliver(request, null, error);
        } catch (JSONException e) {
            deliver(request, null, new VolleyError("Unreadable answer from " + request.getUrl(), e));
        } catch (RuntimeException e) {
            // A request that cannot be sent, e.g. one whose URL is null, fails like any other.
            deliver(request, null, new VolleyError("Cannot send the request", e));
        }
    }

    private <T> void deliver(final Request<T> request, final T response, final VolleyError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (error == null) {
                    request.deliverResponse(response);
                } else {
                    request.deliverError(error);
                }
            }
        });
    }

    /** Sends the request, trying again after a timeout as long as its retry policy allows. */
    private static String fetch(Request<?> request) throws VolleyError {
        String url = request.getUrl();
        byte[] body;
        try {
            // Only POST sends a body in this stub, where Volley also sends one for PUT and PATCH.
            body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
        } catch (IOException e) {
            throw new VolleyError("Cannot make the body for " + url, e);
        }
        RetryPolicy policy = request.getRetryPolicy();
        for (int attempt = 0; ; attempt++) {
            try {
                return send(request, url, body, policy.getTimeoutMs(attempt));
            } catch (SocketTimeoutException e) {
                // Only timeouts are retried here, and every failure is a plain VolleyError rather
                // than one of Volley's subclasses such as TimeoutError or ServerError.
                if (attempt >= policy.getMaxRetries() || request.isCanceled()) {
                    throw new VolleyError("Timed out: " + url, e);
                }
            } catch (IOException e) {
                throw new VolleyError("I/O failure: " + url, e);
            }
        }
    }

    private static String send(Request<?> request, String url, byte[] body, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(request.shouldCache());
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            String text = read(in, charset(connection.getContentType()));
            if (code < 200 || code > 299) {
                throw new VolleyError("HTTP " + code + " from " + url + ": " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    /** The charset named in a Content-Type, UTF-8 when there is none. */
    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        // Volley's own default for an answer that names no charset is ISO-8859-1, not UTF-8.
        return "UTF-8";
    }
}
