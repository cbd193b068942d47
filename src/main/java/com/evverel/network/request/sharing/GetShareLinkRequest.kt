/*
 * Asks the server for a share link for an item type on a social network. The payload holds the
 * type's string form, a service name and, if one was given, the entity id, and the reply is parsed
 * as ShareLinkResponse.
 */
package com.evverel.network.request.sharing

import com.evverel.features.social.SocialNetwork
import com.evverel.features.social.share.ShareItemType
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.sharing.ShareLinkResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class GetShareLinkRequest(
        private val shareItemType: ShareItemType,
        private val entityId: String = "",
        private val socialNetwork: SocialNetwork,
        callback: NetworkActionCallback<ShareLinkResponse>) : BaseRequest<ShareLinkResponse>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.SHARE_LINK_GET)
        // Only FACEBOOK and VK have their own names; every other network is sent as "none", so the
        // service field is always present.
        val serviceNameParam = when (socialNetwork) {
            SocialNetwork.FACEBOOK -> "facebook"
            SocialNetwork.VK -> "vkontakte"
            else -> "none"
        }
        val payloadBuilder = PayloadBuilder().shareType(shareItemType.toString()).service(serviceNameParam)
        // The default empty id stands for no entity, so in that case the field is left out of the
        // payload rather than sent empty.
        if (entityId.isNotEmpty()) {
            payloadBuilder.entityId(entityId)
        }
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    override fun getParsingClass(): Class<ShareLinkResponse> {
        return ShareLinkResponse::class.java
    }
}
