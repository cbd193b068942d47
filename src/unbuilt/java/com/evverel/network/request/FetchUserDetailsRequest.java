/*
 * Requests USERS_DETAILS for one user id, sent in the username payload field, and caches the
 * result under a key built from that id; the static invalidateCache rebuilds the same key to drop
 * the entry.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.UserResponse;
import com.evverel.util.AppCacheManager;

public class FetchUserDetailsRequest extends BaseRequest<UserResponse> {

    private final String userId;

    public FetchUserDetailsRequest(final String userId,
                                   final NetworkActionCallback<UserResponse> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.USERS_DETAILS);
        PayloadBuilder builder = new PayloadBuilder().username(userId);
        requestData.setPayloadBuilder(builder);
        // For userId "42" the key is "user_details_42", and invalidateCache must build the
        // identical string; a null id gives "user_details_null".
        requestData.setCacheKey("user_details_" + userId);
        return requestData;
    }

    @Override
    public Class<UserResponse> getParsingClass() {
        return UserResponse.class;
    }

    public static void invalidateCache(final String username) {
        final AppCacheManager cacheManager = AppCacheManager.instance();
        cacheManager.invalidateSoftCache("user_details_" + username);
    }
}
