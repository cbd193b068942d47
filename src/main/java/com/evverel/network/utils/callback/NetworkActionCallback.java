package com.evverel.network.utils.callback;

import com.evverel.network.utils.ResponseWrapper;

/**
 * Callback invoked when a network action completes.
 */
public interface NetworkActionCallback<T> {
    /**
     * Receives the wrapped response of a finished network action.
     */
    void onNetworkActionDone(ResponseWrapper<T> result);
}
