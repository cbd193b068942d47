/*
 * Fetches the current sharing settings with SETTINGS_SHARING_GET. No payload is attached, so the
 * request carries only its definition. The reply is parsed as SocialSettingsResponse, and the
 * callback may be null.
 */
package com.evverel.network.request.sharing

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class FetchSharingSettingsRequest(callback: NetworkActionCallback<SocialSettingsResponse>?) : BaseRequest<SocialSettingsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.SETTINGS_SHARING_GET)
    }

    override fun getParsingClass(): Class<SocialSettingsResponse> {
        return SocialSettingsResponse::class.java
    }

}
