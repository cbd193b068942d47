/*
 * Reports a shown start dialog by posting its type value and name, and parses the reply as
 * ResponseOk; the callback may be left null.
 */
package com.evverel.network.request

import com.evverel.model.domain.StartDialog
import com.evverel.network.RequestDefinition
import com.evverel.network.response.ResponseOk

/**
 * Tells the backend that [startDialog] has been shown to the user.
 */
class StartDialogsShownRequest(
    private val startDialog: StartDialog,
    callback: NetworkActionCallback<ResponseOk>? = null
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData =
        RequestData(RequestDefinition.MY_POPUPS_POST).apply {
            val payloadBuilder = PayloadBuilder().apply {
                // The type goes through the builder's type() helper, while the name is added under
                // a custom "name" key.
                type(startDialog.startDialogType.value())
                custom("name", startDialog.name)
            }

            setPayloadBuilder(payloadBuilder)
        }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
