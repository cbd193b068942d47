/*
 * Sends saved track-card data to the server in a TRACK_VIEW_CARDS request. The constructor parses
 * a JSON string into a map of TrackCardsScreen values and stores it under "track_data" in a
 * payload builder, which getRequestData attaches to the request. Every response goes through a
 * private wrapper. On success it clears the stored track cards, and on failure it logs the error
 * id. It then forwards the response to the caller's callback, if one was given.
 */
package com.evverel.network.request.track

import com.evverel.core.stats.page.TrackCardsScreen
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Even the default callback is wrapped in a second CallbackWrapper, so the result is one wrapper
 * inside another.
 */
class TrackCardsPositionsRequest @JvmOverloads constructor(
    trackCardsJson: String,
    callback: NetworkActionCallback<ResponseOk> = CallbackWrapper()
) : BaseRequest<ResponseOk>(CallbackWrapper(callback)) {
    /**
     * The JSON is parsed once, at construction, so malformed input makes Gson throw when the
     * request is created, not when it is sent.
     */
    private val builder: PayloadBuilder = PayloadBuilder().`object`(
        "track_data",
        this.jsonToMap(trackCardsJson)
    )

    /**
     * The anonymous TypeToken subclass keeps the generic map type, so Gson builds TrackCardsScreen
     * values and not plain maps.
     */
    private fun jsonToMap(s: String): Map<String, TrackCardsScreen> =
        Gson().fromJson(s, object : TypeToken<Map<String, TrackCardsScreen>>() {}.type)

    public override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.TRACK_VIEW_CARDS)
        requestData.payloadBuilder = this.builder
        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    private class CallbackWrapper(private val originalCallback: NetworkActionCallback<ResponseOk>? = null) : NetworkActionCallback<ResponseOk>, KoinComponent {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            // The result is checked before the error. If both are null, nothing is logged or
            // cleared, but the response is still forwarded.
            if (response.result != null) {
                Logger.d("TrackCards", "Track cards sending success. Clearing events from prefs.")
                // LocalStorage is looked up through Koin each time a response arrives.
                get<LocalStorage>().clearTrackCards()
            } else if (response.error != null) {
                Logger.e("TrackCards", "Error sending tracking cards request: " + response.error.errorId)
            }
            // A wrapped default wrapper has no caller to notify
            if (this.originalCallback != null && this.originalCallback !is CallbackWrapper) {
                this.originalCallback.onNetworkActionDone(response)
            }
        }
    }
}
