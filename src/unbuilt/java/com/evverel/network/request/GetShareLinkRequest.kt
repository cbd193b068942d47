/*
 * Asks for a share link for one item. The request names the item type, the target social service
 * and, when it is present, the entity id.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.SHARE_LINK_GET
import com.evverel.network.response.ShareLinkResponse
import com.evverel.social.SocialNetwork
import com.evverel.social.share.ShareItemType

class GetShareLinkRequest(private val shareItemType: ShareItemType,
                          private val entityId: String,
                          private val socialNetwork: SocialNetwork,
                          callback: NetworkActionCallback<ShareLinkResponse>) : BaseRequest<ShareLinkResponse>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(SHARE_LINK_GET)
        // Only Facebook and VK get their own service names; every other SocialNetwork value is
        // sent as none.
        val social = when (socialNetwork) {
            SocialNetwork.FACEBOOK -> "facebook"
            SocialNetwork.VK -> "vkontakte"
            else -> "none"
        }
        // shareType is taken from ShareItemType's toString(), so any change to that method changes
        // the value sent.
        val builder = PayloadBuilder()
                .shareType(shareItemType.toString())
                .service(social)

        // An empty entityId leaves the field out of the payload altogether rather than sending an
        // empty value.
        if (entityId.isNotEmpty()) {
            builder.entityId(entityId)
        }

        requestData.payloadBuilder = builder

        return requestData
    }

    override fun getParsingClass(): Class<ShareLinkResponse> {
        return ShareLinkResponse::class.java
    }
}
