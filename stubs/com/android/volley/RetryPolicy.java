// Stand-in for VolleyPlus's RetryPolicy: the timeout of each attempt and how often a timed-out request is tried again.
package com.android.volley;

/**
 * Volley's RetryPolicy instead keeps its own count and is asked through retry(error).
 */
public interface RetryPolicy {

    /** Connect and read timeout in ms of the given attempt, 0 being the first. */
    int getTimeoutMs(int attempt);

    /** How many more attempts a request that timed out gets. */
    int getMaxRetries();
}
