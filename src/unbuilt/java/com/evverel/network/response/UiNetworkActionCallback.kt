/*
 * Decorates a network callback so a response is forwarded only while the checker reports its UI
 * host available; otherwise the response is silently dropped.
 */
package com.evverel.network.response

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.utils.ResponseWrapper

class UiNetworkActionCallback<T>(private val uiAvailabilityChecker: UiAvailabilityChecker,
                                 private val callback: NetworkActionCallback<T>) : NetworkActionCallback<T> {

    override fun onNetworkActionDone(response: ResponseWrapper<T>) {
        if (uiAvailabilityChecker.isUiAvailable()) {
            callback.onNetworkActionDone(response)
        }
    }
}
