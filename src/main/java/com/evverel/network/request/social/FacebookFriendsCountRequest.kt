/*
 * Issues a SEARCH_FACEBOOK_COUNT request with no payload and parses the reply into
 * FacebookFriendsCountResponse, which is also the type delivered to the optional callback given to
 * BaseRequest.
 */
package com.evverel.network.request.social

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.social.FacebookFriendsCountResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FacebookFriendsCountRequest(callback: NetworkActionCallback<FacebookFriendsCountResponse>?) : BaseRequest<FacebookFriendsCountResponse>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.SEARCH_FACEBOOK_COUNT)

    override fun getParsingClass(): Class<FacebookFriendsCountResponse> = FacebookFriendsCountResponse::class.java
}
