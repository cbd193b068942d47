/*
 * Receives the wrapped response, error or result, of a network action once it finishes.
 */
package com.evverel.network.request.util;

import com.evverel.network.utils.ResponseWrapper;

public interface NetworkActionCallback<T> {

    void onNetworkActionDone(final ResponseWrapper<T> response);
}
