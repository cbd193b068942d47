/*
 * Sends a list of page views as "pageview_data" in a TRACK_PAGE_VIEW request. The Gson instance
 * that goes with the request encodes each PageViewData through PageViewDataJsonAdapter and turns
 * off HTML escaping.
 */
package com.evverel.network.request.track

import android.text.TextUtils
import com.evverel.core.stats.page.PageViewData
import com.evverel.core.stats.page.PageViewDataJsonAdapter
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class TrackPageViewRequest(
    trackPageViewData: List<PageViewData>, private val temporaryAccessToken: String?,
    callback: NetworkActionCallback<ResponseOk>?
) :
    BaseRequest<ResponseOk>(callback) {
    /**
     * The list is captured at construction, and the same builder is attached on every call.
     */
    private val builder: PayloadBuilder = PayloadBuilder()
        .`object`("pageview_data", trackPageViewData)

    override fun getRequestData(): RequestData {
        val gson: Gson = GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(PageViewData::class.java, PageViewDataJsonAdapter())
            .create()
        val data = RequestData(RequestDefinition.TRACK_PAGE_VIEW, gson)
        // A null or empty token leaves the request's temporary token unset.
        if (!TextUtils.isEmpty(temporaryAccessToken)) {
            data.temporaryAccessToken = temporaryAccessToken
        }
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
