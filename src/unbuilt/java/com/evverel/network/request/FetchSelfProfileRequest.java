/*
 * Requests the MY_PROFILE_GET endpoint and caches the reply under one fixed key. The caller's
 * callback is wrapped so that a null callback is tolerated. invalidateCache clears that entry and
 * also the user-details entry for the given id, so both cached copies of the profile are dropped
 * together.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ProfileResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppCacheManager;

public class FetchSelfProfileRequest extends BaseRequest<ProfileResponse> {

    public FetchSelfProfileRequest(NetworkActionCallback<ProfileResponse> callback) {
        super(new UserDataCallback(callback));
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.MY_PROFILE_GET);
        // The key is a constant, so every instance shares one cache entry, and invalidateCache
        // below must use the same string.
        requestData.setCacheKey("self_profile");
        return requestData;
    }

    @Override
    public Class<ProfileResponse> getParsingClass() {
        return ProfileResponse.class;
    }

    public static void invalidateCache(final String loggedInUserId) {
        final AppCacheManager cacheManager = AppCacheManager.instance();
        cacheManager.invalidateSoftCache("self_profile");
        FetchUserDetailsRequest.invalidateCache(loggedInUserId);
    }

    public static final class UserDataCallback implements NetworkActionCallback<ProfileResponse> {

        private final NetworkActionCallback<ProfileResponse> callback;

        public UserDataCallback(final NetworkActionCallback<ProfileResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> response) {
            // A null callback is allowed, and the response is then simply dropped.
            if (callback != null) {
                callback.onNetworkActionDone(response);
            }
        }
    }
}
