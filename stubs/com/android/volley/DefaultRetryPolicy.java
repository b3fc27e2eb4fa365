// Stand-in for VolleyPlus's DefaultRetryPolicy: a timeout that grows by timeout * backoff with each retry.
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** For example 5000 ms with a backoff of 2 gives 5000, then 15000, then 45000. */
    @Override
    public int getTimeoutMs(int attempt) {
        return (int) (initialTimeoutMs * Math.pow(1 + backoffMultiplier, attempt));
    }

    @Override
    public int getMaxRetries() {
        return maxNumRetries;
    }
}
