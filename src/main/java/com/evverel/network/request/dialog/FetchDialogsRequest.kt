/*
 * Asks for the dialogs (popups) tied to one screen. The payload holds only the screen's name, and
 * the reply parses into DialogsResponse for the callback.
 */
package com.evverel.network.request.dialog

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.dialog.DialogsResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import java.util.Locale

class FetchDialogsRequest(
    private val screenName: ScreenName,
    callback: NetworkActionCallback<DialogsResponse>
) : BaseRequest<DialogsResponse>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.MY_POPUPS_GET).apply {
        payloadBuilder = PayloadBuilder().apply {
            // Locale.ROOT keeps the lowercasing the same on every device locale, so a locale such
            // as Turkish cannot turn an "I" into a dotless "ı" in the screen_src value.
            custom("screen_src", screenName.name.lowercase(Locale.ROOT))
        }
    }

    override fun getParsingClass(): Class<DialogsResponse> = DialogsResponse::class.java
}
