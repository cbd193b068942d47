/*
 * One-method listener that receives the wrapped result of a finished network request.
 */
package com.evverel.network.request;

import com.evverel.network.utils.ResponseWrapper;

public interface NetworkActionCallback<T> {

    void onNetworkActionDone(final ResponseWrapper<T> response);

}
