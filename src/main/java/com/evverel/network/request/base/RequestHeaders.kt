/*
 * Builds the common header set for each request from Initializer settings. The access token and
 * the HMAC Authorization header are added only when they are non-empty. The TreeMap keeps header
 * names sorted, and RequestData copies the result into a mutable map before adding its own token.
 */
package com.evverel.network.request.base

import android.text.TextUtils
import com.evverel.core.initialization.Initializer
import java.util.TreeMap

object RequestHeaders {

    private const val HTTP_ARG_JSON = "application/json; charset=utf-8"
    private const val HTTP_ARG_GZIP = "identity"
    private const val HTTP_HEADER_X_CLIENT_TYPE = "X-Client-Type"
    private const val HTTP_HEADER_X_API_VERSION = "X-Api-Version"
    private const val HTTP_HEADER_AUTHORIZATION = "Authorization"
    private const val HTTP_HEADER_ACCEPT = "Accept"
    private const val HTTP_HEADER_ACCEPT_ENCODING = "Accept-Encoding"
    private const val HTTP_HEADER_HOST = "Host"
    private const val HTTP_HEADER_X_FORWARDED_PROTO = "X-Forwarded-Proto"
    const val HTTP_HEADER_X_ACCESS_TOKEN = "X-Access-Token"

    /**
     * A null or empty signature leaves out Authorization; otherwise it is sent as "HMAC
     * <signature>".
     */
    fun headersWithSignature(signature: String?, accessToken: String): Map<String, String> {
        val headers: MutableMap<String, String> = TreeMap()
        headers[HTTP_HEADER_ACCEPT] = HTTP_ARG_JSON
        headers[HTTP_HEADER_ACCEPT_ENCODING] = HTTP_ARG_GZIP
        headers[HTTP_HEADER_X_CLIENT_TYPE] = Initializer.instance().getClientType()
        headers[HTTP_HEADER_X_API_VERSION] = Initializer.instance().getApiVersion()
        headers[HTTP_HEADER_HOST] = Initializer.instance().getHostWithPort()
        // The protocol header is fixed to https whatever the configured server URL.
        headers[HTTP_HEADER_X_FORWARDED_PROTO] = "https"
        if (!TextUtils.isEmpty(accessToken)) {
            headers[HTTP_HEADER_X_ACCESS_TOKEN] = accessToken
        }
        if (!TextUtils.isEmpty(signature)) {
            headers[HTTP_HEADER_AUTHORIZATION] = String.format("HMAC %s", signature)
        }
        return headers
    }
}
