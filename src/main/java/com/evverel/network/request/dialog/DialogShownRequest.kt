/*
 * Builds the request that reports a dialog as shown by posting its type and name to
 * MY_POPUPS_POST. It passes no callback to BaseRequest, so nothing is notified of the reply, which
 * parses as ResponseOk.
 */
package com.evverel.network.request.dialog

import com.evverel.model.domain.DialogInfo
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition

class DialogShownRequest(private val dialogInfo: DialogInfo) : BaseRequest<ResponseOk>(null) {

    override fun getRequestData(): RequestData =
        RequestData(RequestDefinition.MY_POPUPS_POST).apply {
            // The payload carries the dialog's type in the builder's type slot and its name under
            // the custom key "name".
            payloadBuilder = PayloadBuilder().apply {
                type(dialogInfo.type)
                custom("name", dialogInfo.name)
            }
        }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
