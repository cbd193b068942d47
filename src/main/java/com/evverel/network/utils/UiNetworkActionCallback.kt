/*
 * Wraps a callback so that a finished network action reaches it only while the checker reports the
 * UI available.
 */
package com.evverel.network.utils

import com.evverel.network.utils.callback.NetworkActionCallback

class UiNetworkActionCallback<T>(
        private val uiAvailabilityChecker: UiAvailabilityChecker,
        private val callback: NetworkActionCallback<T>)
    : NetworkActionCallback<T> {

    override fun onNetworkActionDone(response: ResponseWrapper<T>) {
        // Otherwise the response is dropped, not queued.
        if (uiAvailabilityChecker.isUiAvailable()) {
            this.callback.onNetworkActionDone(response)
        }
    }
}
