/*
 * Keeps one Volley RequestQueue in a static field guarded by the class lock: addToRequestQueue
 * creates it from the application context on first use, cancelRequests cancels by tag, and release
 * stops it and clears the field so the next add builds a fresh one. isNetworkAvailable stands
 * apart and only reads the active network.
 */
package com.solrefen.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue. It is made on the first request and dropped by release().
 */
public final class WebUtils {
    /**
     * A 20000 ms first timeout, one retry and a backoff multiplier of 1, which Volley applies as
     * timeout += timeout × 1, so the retry waits up to 40000 ms.
     */
    public static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(20000, 1, 1f);
    private static RequestQueue requestQueue;

    /**
     * The "t" values of the bot-list request: the order of the list.
     */
    public enum RequestType {
        MOST_POPULAR("popular"), MOST_RECENT("recent"), TOP_RATED("top"), USER_THEMES("user");

        public final String paramString;

        RequestType(String paramString) {
            this.paramString = paramString;
        }
    }

    private WebUtils() {
    }

    public static synchronized void addToRequestQueue(Context context, Request<?> request) {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to the calling activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    public static synchronized void cancelRequests(String tag) {
        // Before the first request there is no queue, so nothing is cancelled.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Cancels every pending request; the next request makes a new queue.
     */
    public static synchronized void release() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
