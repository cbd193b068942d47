/*
 * Reports a shown start dialog through MY_POPUPS_POST, passing a null callback so no caller
 * receives the ResponseOk reply.
 */
package com.evverel.network.request.dialog

import com.evverel.model.domain.StartDialog
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.response.ResponseOk

class StartDialogsShownRequest(private val startDialog: StartDialog) :
    BaseRequest<ResponseOk>(null) {
    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.MY_POPUPS_POST)
        // A new builder is made on each call, carrying the dialog type's value under "type" and
        // the dialog's name under "name".
        val builder = PayloadBuilder()
            .type(startDialog.startDialogType.value())
            .custom("name", startDialog.name)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
