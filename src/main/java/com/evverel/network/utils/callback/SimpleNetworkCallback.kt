/*
 * Callback that ignores every result, for callers that need no response.
 */
package com.evverel.network.utils.callback

import com.evverel.network.utils.ResponseWrapper

class SimpleNetworkCallback<T> : NetworkActionCallback<T> {

    override fun onNetworkActionDone(response: ResponseWrapper<T>) {
        // no-op
    }
}
