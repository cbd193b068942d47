/*
 * Sends a list of BI events under the TRACK_EVENTS definition, with the list given to the payload
 * builder under the data key once at construction. A temporary access token is set on the request
 * data only when it is neither null nor empty; otherwise the field keeps whatever RequestData
 * gives it.
 */
package com.evverel.network.request.track

import android.text.TextUtils
import com.evverel.core.stats.bi.events.BIEvent
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.log.Logger

class TrackBIEventsRequest @JvmOverloads constructor(
    events: List<BIEvent>, private val temporaryAccessToken: String?,
    callback: NetworkActionCallback<ResponseOk>? = EmptyCallback()
) : BaseRequest<ResponseOk>(callback) {
    private var builder: PayloadBuilder

    public override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.TRACK_EVENTS)
        data.payloadBuilder = builder
        if (!TextUtils.isEmpty(temporaryAccessToken)) {
            data.temporaryAccessToken = temporaryAccessToken
        }
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    /**
     * Fallback used when Java callers omit the callback; it logs the outcome, though its tag and
     * messages refer to registration errors.
     */
    private class EmptyCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            if (response.result != null) {
                Logger.d(TAG, "Registration error track success")
            } else if (response.error != null) {
                Logger.e(TAG, "Error making registration error call: " + response.error!!.errorId)
            }
        }

        companion object {
            private const val TAG = "TrackRegistrationError"
        }
    }

    /**
     * Runs during construction, so the builder is assigned before any getRequestData call.
     */
    init {
        builder = PayloadBuilder().`object`("data", events)
    }
}
