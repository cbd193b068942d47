/*
 * Builds a request for the GET_PYMK endpoint whose payload carries a single "limit" field, and
 * tells the base request to parse the reply into PeopleYouMayKnowResponse.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.PeopleYouMayKnowResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PeopleYouMayKnowRequest @JvmOverloads constructor(private val limit: Int = DEFAULT_FETCH_PAGE_SIZE,
                                                        callback: NetworkActionCallback<PeopleYouMayKnowResponse>?
                                                       ) : BaseRequest<PeopleYouMayKnowResponse>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.GET_PYMK).also {
        it.payloadBuilder = PayloadBuilder().custom("limit", limit)
    }

    override fun getParsingClass() = PeopleYouMayKnowResponse::class.java

    companion object {
        private const val DEFAULT_FETCH_PAGE_SIZE = 50
    }
}
