package com.evverel.network.response.auth

class AccessTokenResponse {

    private var at: String? = null
    /**
     * Falls back to at only when accessToken is null; an empty string is kept.
     */
    var accessToken: String? = null
        get() = field ?: at
}
