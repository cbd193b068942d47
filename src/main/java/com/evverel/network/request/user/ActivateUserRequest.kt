/*
 * Sends the user-activation request with no payload and parses the reply as ResponseOk, passing
 * the optional callback straight to BaseRequest.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ActivateUserRequest(
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(
        RequestDefinition.USERS_ACTIVATE
    )

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
