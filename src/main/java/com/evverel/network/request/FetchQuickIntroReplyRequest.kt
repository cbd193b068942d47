/*
 * Sends QUICK_INTRO_REPLIES_GET with no payload, cache key or custom deserializer and parses the
 * reply as QuickIntroReplyResponse; the callback parameter is non-null, so a caller must always
 * supply one.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.QuickIntroReplyResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchQuickIntroReplyRequest(
    callback: NetworkActionCallback<QuickIntroReplyResponse>
) : BaseRequest<QuickIntroReplyResponse>(callback) {
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.QUICK_INTRO_REPLIES_GET)
    }

    override fun getParsingClass(): Class<QuickIntroReplyResponse> {
        return QuickIntroReplyResponse::class.java

    }
}
