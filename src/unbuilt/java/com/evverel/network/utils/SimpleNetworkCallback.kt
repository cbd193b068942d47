/*
 * Network callback that ignores the response, for callers that need no result handling.
 */
package com.evverel.network.utils

import com.evverel.network.request.util.NetworkActionCallback

class SimpleNetworkCallback<T> : NetworkActionCallback<T> {

    override fun onNetworkActionDone(response: ResponseWrapper<T>) {
    }
}
