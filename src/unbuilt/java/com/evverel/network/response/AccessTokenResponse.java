/*
 * Holds an access token that may arrive under either of two field names, preferring accessToken
 * and using at only when accessToken is null.
 */
package com.evverel.network.response;

public class AccessTokenResponse {
    private String accessToken;
    private String at;

    public String getAccessToken() {
        return accessToken == null ? at : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
