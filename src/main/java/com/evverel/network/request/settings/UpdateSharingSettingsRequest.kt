/*
 * Sends sharing settings with the SETTINGS_SHARING_PUT definition. It places the ShareSettings in
 * the payload through the same PayloadBuilder.settings call that the notification update uses. The
 * reply is parsed as SocialSettingsResponse, the same type the sharing-settings fetch returns.
 */
package com.evverel.network.request.settings

import com.evverel.model.domain.settings.ShareSettings
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class UpdateSharingSettingsRequest(
        shareSettings: ShareSettings,
        callback: NetworkActionCallback<SocialSettingsResponse>?) : BaseRequest<SocialSettingsResponse>(callback) {

    /**
     * Kept so that getRequestData can rebuild the payload each time it is called.
     */
    private val shareSettings: ShareSettings = shareSettings

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.SETTINGS_SHARING_PUT)
        requestData.payloadBuilder = PayloadBuilder().settings(shareSettings)
        return requestData
    }

    override fun getParsingClass(): Class<SocialSettingsResponse> {
        return SocialSettingsResponse::class.java
    }

}
