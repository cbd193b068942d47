/*
 * Holds a VK access token behind SocialAccessToken; getTokenValue replaces a null token with "" so
 * callers never see null.
 */
package com.evverel.network.social.vk;

import com.evverel.network.social.SocialAccessToken;

public class VkAccessToken implements SocialAccessToken {

    private final String accessToken;

    public VkAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getTokenValue() {
        return accessToken == null ? "" : accessToken;
    }
}
