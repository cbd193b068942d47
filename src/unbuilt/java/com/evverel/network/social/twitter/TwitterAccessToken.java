/*
 * Holds a Twitter access token for SocialAccessToken users, handing back "" instead of null when
 * no token was given.
 */
package com.evverel.network.social.twitter;

import com.evverel.network.social.SocialAccessToken;

public class TwitterAccessToken implements SocialAccessToken {
    private final String accessToken;

    public TwitterAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getTokenValue() {
        return accessToken == null ? "" : accessToken;
    }
}
