/*
 * Builds the request that reports a photo poll, with an optional free-text reason, and expects a
 * ResponseOk back.
 */
package com.evverel.network.request.photopoll

import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollsReportRequest(
    private val photopollId: Long,
    private val reason: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        builder.custom("photopoll_id", photopollId)
        // TextUtils.isEmpty is true for "", so an empty reason leaves the "reason" key out of the
        // payload altogether instead of sending it blank. A reason of " " is not empty and is
        // still sent as is.
        if (!TextUtils.isEmpty(reason)) {
            builder.custom("reason", reason)
        }
        val data = RequestData(RequestDefinition.PHOTO_POLLS_REPORT)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
