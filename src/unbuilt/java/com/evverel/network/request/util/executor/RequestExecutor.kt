package com.evverel.network.request.util.executor

import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.base.Requestable
import com.evverel.network.request.util.NetworkActionCallback

/**
 * Common interface for all possible Request Executors.
 */
interface RequestExecutor {
    /**
     * Used to run request. If implementer already know how to execute request, then he should do it in this methode.
     * @param requestable request to be executed.
     * @param errorMapper used to map general error in case of some error ocurre.
     *
     * @param <T> Type that should be returned.
     */
    fun <T> execute(requestable: Requestable<T>, errorMapper: ErrorMapper, callback: NetworkActionCallback<T>?)

    /**
     * Cancels asynchronous request.
     *
     * @param requestable request to be canceled.
     * @param <T>         Type requested to be returned as response.
     */
    fun <T> cancel(requestable: Requestable<T>)

    /**
     * API service delegate for global error.
     */
    interface NetworkActionDelegate {
        /**
         * This method is called when maintenance is detected.
         */
        fun onMaintenanceDetected()

        /**
         * This method is called when session is ended.
         */
        fun onSessionEnded()
    }

    /**
     * Service delegate. Used to get global notifications for errors which occur globally.
     */
    fun setDelegate(delegate: NetworkActionDelegate?)
}
