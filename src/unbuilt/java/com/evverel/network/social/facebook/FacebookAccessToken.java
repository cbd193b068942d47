/*
 * Wraps a Facebook access token string; getTokenValue returns it, or "" when the stored value is
 * null, so callers never receive null.
 */
package com.evverel.network.social.facebook;

import com.evverel.network.social.SocialAccessToken;

public class FacebookAccessToken implements SocialAccessToken {

    private final String accessTokenValue;

    public FacebookAccessToken(String accessTokenValue) {
        this.accessTokenValue = accessTokenValue;
    }

    @Override
    public String getTokenValue() {
        return accessTokenValue == null ? "" : accessTokenValue;
    }
}
