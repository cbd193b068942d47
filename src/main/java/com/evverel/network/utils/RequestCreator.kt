/*
 * Factory contract that builds a request of type T from an optional ResponseOk callback; T is
 * covariant.
 */
package com.evverel.network.utils

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.callback.NetworkActionCallback

interface RequestCreator<out T : BaseRequest<ResponseOk>> {

    fun create(callback: NetworkActionCallback<ResponseOk>?): T
}
