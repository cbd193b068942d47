/*
 * Fetches one user's details, sending the id in the payload's username field. The reply is cached
 * under a key made of a fixed prefix plus the id. invalidateCache rebuilds the same key so other
 * requests, such as unblocking, can clear it.
 */
package com.evverel.network.request.user

import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

  class FetchUserDetailsRequest (
        private val userId: String,
        callback: NetworkActionCallback<UserResponse>?
) : BaseRequest<UserResponse>(callback) {

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
                .username(userId)

        return RequestData(RequestDefinition.USERS_DETAILS).apply {
            payloadBuilder = builder
            // For example, the id "42" gives the key "user_details_42". invalidateCache must build
            // exactly the same string, or the entry is not cleared.
            cacheKey = "$CACHE_PREFIX$userId"
        }
    }

    override fun getParsingClass(): Class<UserResponse> = UserResponse::class.java

    companion object {

        @JvmStatic
        fun invalidateCache(userId: String) {
            ResponseCacheManager.instance().invalidateSoftCache("$CACHE_PREFIX$userId")
        }

        private const val CACHE_PREFIX = "user_details_"
    }
}
