/*
 * Builds the request that marks notifications read for one category. The ReadMark passed in is
 * turned into a Filter once, at construction. Its value is then sent as the type in the payload to
 * NOTIFICATIONS_MARK_READ, and the reply is parsed as ResponseOk.
 */
package com.evverel.network.request.notifications

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.inboxfilter.FilterFromReadMark
import com.evverel.network.request.notifications.mark.ReadMark
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class MarkNotificationsReadRequest(readMark: ReadMark, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {
    /**
     * Built once here, so every getRequestData call sends the same type.
     */
    private val filter: Filter = FilterFromReadMark(readMark).filter()

    override fun getRequestData(): RequestData {
        val data = RequestData(
            RequestDefinition.NOTIFICATIONS_MARK_READ
        )
        data.payloadBuilder = PayloadBuilder()
            .type(filter.value())
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
