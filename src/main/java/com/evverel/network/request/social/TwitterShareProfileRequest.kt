/*
 * Sends a MY_PROFILE_SHARE_TWITTER request with no payload and parses the reply as ResponseOk;
 * only the optional callback is passed in, so every instance builds the same request.
 */
package com.evverel.network.request.social

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class TwitterShareProfileRequest(callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.MY_PROFILE_SHARE_TWITTER)

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
