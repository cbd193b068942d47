/*
 * Builds a TRACK_INSTALL request whose payload carries the device id and advertising id, plus the
 * referrer when there is one. No callback is passed to the base request.
 */
package com.evverel.network.request.track

import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition

class TrackInstallRequest(private val accessToken: String?, private val referrer: String?) : BaseRequest<ResponseOk>(null) {
    public override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.TRACK_INSTALL)
        val builder = PayloadBuilder().deviceId().advertisingId()
        // Only a null referrer is left out; an empty string is still sent.
        if (this.referrer != null) {
            builder.custom("referrer", this.referrer)
        }
        requestData.payloadBuilder = builder
        // TextUtils.isEmpty treats null and "" alike, so neither one overrides the request's
        // token.
        if (!TextUtils.isEmpty(this.accessToken)) {
            requestData.temporaryAccessToken = this.accessToken
        }
        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
