/*
 * Token response that returns accessToken, or the at field when accessToken is null.
 */
package com.evverel.models;

public class AccessTokenResponse extends ResponseError {

    private String accessToken;
    private String at;

    public String getAccessToken() {
        return accessToken == null ? at : accessToken;
    }
}
