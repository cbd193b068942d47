/*
 * Yields accessToken, or at when accessToken is null; an empty accessToken is returned unchanged.
 */
package com.evverel.network.response.auth

import com.evverel.network.error.ResponseError

class AccessTokenResponse : ResponseError() {

    private var at: String? = null
    var accessToken: String? = null
        get() = field ?: at
}
