package com.evverel.network.request;

import com.evverel.network.error.ErrorMapper;

/**
 * Common interface for requests in the network module
 */
public interface RequestExecutor {

    /**
     * Cancel a request from the queue
     */
    void cancel(final Requestable request);

    /**
     * Execute a request - add it to the queue
     */
    <T> void execute(final Requestable<T> request, final ErrorMapper errorMapper, final NetworkActionCallback<T> callback);

    /**
     * The delegate receives session-end and maintenance notifications raised while requests run.
     */
    void setDelegate(final NetworkActionDelegate delegate);

    public interface NetworkActionDelegate {

        void onSessionEnded();

        void onMaintenanceDetected();
    }

}
