/*
 * Sends one announcement feature name to the ANNOUNCEMENTS_PUT endpoint as the "name" field and
 * expects a ResponseOk reply.
 */
package com.evverel.network.request.announcement

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class SaveAnnouncementRequest(@FeatureName private val featureName: String,
                              callback: NetworkActionCallback<ResponseOk>?)
    : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.ANNOUNCEMENTS_PUT).also {
        it.payloadBuilder = PayloadBuilder().custom("name", featureName)
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

}
