/*
 * Requests MY_DAILY_BONUS_POST with no payload or cache key and parses the reply as
 * DailyBonusResponse. The optional callback is passed unchanged to BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.DailyBonusResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchDailyBonusRequest(callback: NetworkActionCallback<DailyBonusResponse>?) : BaseRequest<DailyBonusResponse>(callback) {
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_DAILY_BONUS_POST)
    }

    override fun getParsingClass(): Class<DailyBonusResponse> {
        return DailyBonusResponse::class.java
    }
}
