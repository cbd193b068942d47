package com.evverel.network.request;

import com.evverel.network.response.ResponseOk;

/**
 * Creates a request bound to the given callback.
 */
public interface RequestCreator<T extends BaseRequest<ResponseOk>> {
    /**
     * The callback receives a ResponseOk result.
     */
    T create(final NetworkActionCallback<ResponseOk> callback);
}
