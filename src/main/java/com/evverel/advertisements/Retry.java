package com.evverel.advertisements;

/**
 * A linear backoff retry strategy. With each failure, the retry delay is
 * increased until it reaches some maximum delay, where it then stops increasing.
 */
public class Retry {

    private int delay;
    private int currentRetries;
    private int maxDelayMillis;

    public Retry() {
        this(5000, 0, 60000);
    }

    Retry(final int delay, final int currentRetries, final int maxDelayMillis) {
        this.delay = delay;
        this.currentRetries = currentRetries;
        this.maxDelayMillis = maxDelayMillis;
    }

    /**
     * With defaults, retries 0 or 1 give 5000 ms, 3 gives 15000 ms, and 12 or more are capped at
     * 60000 ms.
     */
    public int getNextRetryDelay() {
        // scale the delay, but restrict it to be between
        // (in milliseconds) 5 seconds and MaxDelay.
        return Math.min(Math.max(delay * currentRetries, 5000),
                maxDelayMillis);
    }

    public void recordFailure() {
        // No upper bound here; the delay stops growing only through the cap in getNextRetryDelay.
        currentRetries += 1;
    }

    /**
     * Upon success, restart retry logic.
     */
    public void recordSuccess() {
        currentRetries = 0;
    }

}
