/*
 * Checks a proposed login name against the server under CHECK_NAME, sending it with the email, the
 * full name and a flag that asks for suggestions. The parsed UserIdCheckResponse goes to the
 * callback.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.UserIdCheckResponse;

public class CheckUsernameRequest extends BaseRequest<UserIdCheckResponse> {
    private final CharSequence userId;
    private final CharSequence email;
    private final CharSequence fullName;
    private final String accessToken;
    private final boolean shouldSuggest;

    public CheckUsernameRequest(CharSequence userId, CharSequence email, CharSequence fullName, String accessToken, boolean shouldSuggest, NetworkActionCallback<UserIdCheckResponse> callback) {
        super(callback);
        this.userId = userId;
        this.email = email;
        this.fullName = fullName;
        this.accessToken = accessToken;
        this.shouldSuggest = shouldSuggest;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.CHECK_NAME);
        // A temporary access token is set only when the caller's token is neither null nor empty;
        // otherwise the request data is left without one.
        if (!TextUtils.isEmpty(accessToken)) {
            data.setTemporaryAccessToken(accessToken);
        }
        // The userId value goes out under the key "login", and the boolean under "suggest".
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .custom("login", userId)
                        .custom("email", email)
                        .custom("fullName", fullName)
                        .custom("suggest", shouldSuggest)
        );
        return data;
    }

    @Override
    public Class<UserIdCheckResponse> getParsingClass() {
        return UserIdCheckResponse.class;
    }
}
