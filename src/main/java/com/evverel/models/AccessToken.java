package com.evverel.models;
import com.evverel.network.error.ResponseError;

public class AccessToken extends ResponseError {

    // The token may arrive in either field
    private String accessToken;
    private String at;

    public String getAccessToken() {
        // Uses accessToken when present, otherwise falls back to at.
        return accessToken == null ? at : accessToken;
    }

}
