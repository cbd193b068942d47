/*
 * Wraps a token string and reads a null value back as an empty string.
 */
package com.evverel.network.social

data class SocialAccessToken(
        private val tokenValue: String? = ""
) {

    fun getTokenValue(): String = tokenValue ?: ""
}
