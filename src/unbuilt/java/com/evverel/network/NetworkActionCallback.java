/*
 * One-method callback that receives a network result, wrapped in a ResponseWrapper, when a request
 * finishes.
 */
package com.evverel.network;

import com.evverel.network.utils.ResponseWrapper;

public interface NetworkActionCallback<T> {

    void onNetworkActionDone(ResponseWrapper<T> response);
}
