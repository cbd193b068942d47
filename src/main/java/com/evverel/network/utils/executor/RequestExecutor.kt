/*
 * Declares how requests are started and cancelled, with a delegate that is told about session-end
 * and maintenance errors apart from each request's callback.
 */
package com.evverel.network.utils.executor

import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.base.Requestable
import com.evverel.network.utils.callback.NetworkActionCallback

interface RequestExecutor {
    interface NetworkActionDelegate {
        fun onSessionEnded()
        fun onMaintenanceDetected()
    }

    fun setDelegate(delegate: NetworkActionDelegate?)
    fun <T> execute(request: Requestable<T>, errorMapper: ErrorMapper, callback: NetworkActionCallback<T>?)
    fun <T> cancel(request: Requestable<T>)
}
