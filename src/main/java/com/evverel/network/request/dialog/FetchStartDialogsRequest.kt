/*
 * Defines the call that fetches the user's start dialogs under MY_POPUPS_GET. It sends no payload
 * and names StartDialogsResponse as the reply class, and unlike its sibling requests here its
 * callback parameter is non-null.
 */
package com.evverel.network.request.dialog

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.response.dialog.StartDialogsResponse

class FetchStartDialogsRequest(callback: NetworkActionCallback<StartDialogsResponse>) :
    BaseRequest<StartDialogsResponse>(callback) {
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_POPUPS_GET)
    }

    override fun getParsingClass(): Class<StartDialogsResponse> {
        return StartDialogsResponse::class.java
    }
}
