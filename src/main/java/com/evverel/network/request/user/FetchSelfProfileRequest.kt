/*
 * Fetches the user's own profile under a fixed cache key and parses it as ProfileResponse. The
 * caller's callback is wrapped in UserDataCallback, which forwards each result unchanged.
 * invalidateCache clears this soft-cached entry and also the per-user entry kept by
 * FetchUserDetailsRequest, so one call drops both cached copies.
 */
package com.evverel.network.request.user

import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.ProfileResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchSelfProfileRequest : BaseRequest<ProfileResponse> {

    /**
     * A null callback is still wrapped, and the wrapper then drops every result.
     */
    constructor(callback: NetworkActionCallback<ProfileResponse>?) :
            super(UserDataCallback(callback))

    override fun getRequestData(): RequestData {
        val cacheKey = CACHE_KEY
        return RequestData(RequestDefinition.MY_PROFILE_GET).apply {
            this.cacheKey = cacheKey
        }
    }

    override fun getParsingClass(): Class<ProfileResponse> = ProfileResponse::class.java

    class UserDataCallback(private val callback: NetworkActionCallback<ProfileResponse>?) : NetworkActionCallback<ProfileResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<ProfileResponse>) {
            callback?.onNetworkActionDone(response)
        }
    }

    companion object {

        private const val CACHE_KEY = "self_profile"

        /**
         * userId must be the same id FetchUserDetailsRequest used, because only that user's
         * details entry is cleared.
         */
        fun invalidateCache(userId: String) {
            ResponseCacheManager.instance().invalidateSoftCache(CACHE_KEY)
            FetchUserDetailsRequest.invalidateCache(userId)
        }
    }
}
