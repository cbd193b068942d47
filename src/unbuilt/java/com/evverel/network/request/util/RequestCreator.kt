/*
 * Factory for requests of type T, each built around a nullable ResponseOk callback.
 */
package com.evverel.network.request.util

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.response.ResponseOk

interface RequestCreator<T : BaseRequest<ResponseOk?>?> {
    fun create(callback: NetworkActionCallback<ResponseOk?>?): T
}
