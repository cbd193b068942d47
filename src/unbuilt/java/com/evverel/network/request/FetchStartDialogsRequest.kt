/*
 * Sends MY_POPUPS_GET with no payload and has the reply parsed as StartDialogsResponse.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.MY_POPUPS_GET
import com.evverel.network.response.StartDialogsResponse

class FetchStartDialogsRequest(callback: NetworkActionCallback<StartDialogsResponse>) : BaseRequest<StartDialogsResponse>(callback) {

    override fun getRequestData() = RequestData(MY_POPUPS_GET)

    override fun getParsingClass() = StartDialogsResponse::class.java
}
