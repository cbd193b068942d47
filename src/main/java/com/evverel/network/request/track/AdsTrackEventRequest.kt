/*
 * Sends ad tracking events under the ADS_TRACK definition, placed in the payload under the
 * ads_events key. One constructor serializes AdTrackEvent objects with Gson and the other takes
 * JSON already serialized. Both build the payload once, and every getRequestData call reuses it. A
 * null callback is replaced by a private callback that only logs.
 */
package com.evverel.network.request.track

import androidx.annotation.VisibleForTesting
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.log.Logger
import com.google.gson.Gson

class AdsTrackEventRequest : BaseRequest<ResponseOk> {
    private val builder: PayloadBuilder

    /**
     * The collection is turned into a JSON string here, so changes to it after construction are
     * not sent.
     */
    @VisibleForTesting
    constructor(events: Collection<AdTrackEvent>, callback: NetworkActionCallback<ResponseOk>?) : super(if (callback != null) callback else EmptyCallback()) {
        builder = PayloadBuilder().`object`("ads_events", jsonArrayOf(events))
    }

    /**
     * The string is passed to the payload unchanged and is not checked as JSON.
     */
    constructor(eventsJson: String, callback: NetworkActionCallback<ResponseOk>?) : super(if (callback != null) callback else EmptyCallback()) {
        builder = PayloadBuilder().`object`("ads_events", eventsJson)
    }

    private fun jsonArrayOf(events: Collection<AdTrackEvent>): String {
        val gson = Gson()
        return gson.toJson(events)
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.ADS_TRACK)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    /**
     * Logs success when a result is present, otherwise the error id when an error is present, and
     * nothing when both are null.
     */
    private class EmptyCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            if (response.result != null) {
                Logger.d(TAG, "Ads tracking sending success")
            } else if (response.error != null) {
                Logger.e(TAG, "Error sending tracking request: " + response.error!!.errorId)
            }
        }

        companion object {
            private const val TAG = "AdTracking"
        }
    }

    /**
     * Gson serializes this through its fields, so the property names become the JSON keys, and
     * null fields are left out under Gson's default settings.
     */
    class AdTrackEvent(type: String, adAdapter: String?, adUnit: String?, creativeId: String?, eventType: String, position: Int?, os: String) {
        val type: String
        val adAdapter: String?
        val adUnit: String?
        val creativeId: String?
        val eventType: String
        val position: Int?
        val os: String

        init {
            this.type = type
            this.adAdapter = adAdapter
            this.adUnit = adUnit
            this.creativeId = creativeId
            this.eventType = eventType
            this.position = position
            this.os = os
        }
    }

    companion object {
        @VisibleForTesting
        const val PARAM_ADS_EVENTS = "ads_events"
    }
}
