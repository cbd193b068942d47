/*
 * Callback that does nothing with the result, for callers that must pass one but don't use the
 * response.
 */
package com.evverel.network;

import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class EmptyNetworkActionCallback<T> implements NetworkActionCallback<T> {

    @Override
    public void onNetworkActionDone(ResponseWrapper<T> response) {

    }
}
