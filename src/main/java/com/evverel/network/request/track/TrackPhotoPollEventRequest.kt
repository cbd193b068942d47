/*
 * Reports an action on a photo poll in a TRACK_PHOTO_POLL_EVENT request. The payload holds the
 * temporary poll id, the action code and the numeric real id.
 */
package com.evverel.network.request.track

import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class TrackPhotoPollEventRequest @JvmOverloads constructor(
    private val temporalId: String,
    realId: String,
    private val actionCode: String,
    callback: NetworkActionCallback<ResponseOk>? = null
) : BaseRequest<ResponseOk>(callback) {
    /**
     * The parameter shadows this property. An empty string gives 0 and "42" gives 42L. Non-numeric
     * text throws NumberFormatException when the request is constructed.
     */
    private val realId: Long = if (TextUtils.isEmpty(realId)) 0L else java.lang.Long.parseLong(realId)

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.TRACK_PHOTO_POLL_EVENT)
        // A new payload is built on each call, from the values stored at construction.
        data.payloadBuilder = PayloadBuilder()
            .custom("tempPpId", temporalId)
            .custom("actionCode", actionCode)
            .custom("realPpId", realId)
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
