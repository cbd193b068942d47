/*
 * Sends statistics directly through Volley rather than BaseRequest. execute adds the request to
 * the shared queue, and Volley then reads getParams and getHeaders, parses the body and delivers
 * the result on success. The URL, host, endpoint, client type and API version all come from the
 * Initializer singleton. That singleton must be ready before construction, because the URL is read
 * in the superclass call. Failures go to a listener that drops them, so the callback only sees
 * successes.
 */
package com.evverel.network.request.track

import android.text.TextUtils
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.evverel.core.initialization.Initializer
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.Signature
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.provider.BaseNetworkProvider
import com.evverel.util.log.Logger
import com.google.gson.Gson
import java.util.HashMap
import java.util.TreeMap

/**
 * Volley request that posts the statistics payload to the statistics host, signed with an HMAC authorization header.
 */
class StatisticsRequest(private val payload: String, private val callback: NetworkActionCallback<ResponseOk>?) : Request<ResponseOk>(Request.Method.POST, Initializer.instance().statisticsUrl, EmptyErrorListener()) {

    private class EmptyErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            // Errors are ignored
        }
    }

    init {
        // An empty payload throws IllegalArgumentException during construction, before the request
        // can be queued.
        require(!TextUtils.isEmpty(payload)) { "Payload must be valid" }
    }

    /**
     * Volley form-encodes this map as the body because getBody is not overridden, so the payload
     * travels as a single json form field.
     */
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params[JSON] = payload
        return params
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = TreeMap()
        headers[HTTP_HEADER_ACCEPT] = HTTP_ARG_JSON
        headers[HTTP_HEADER_ACCEPT_ENCODING] = HTTP_ARG_GZIP
        headers[HTTP_HEADER_X_CLIENT_TYPE] = Initializer.instance().clientType
        headers[HTTP_HEADER_X_API_VERSION] = Initializer.instance().apiVersion
        headers[HTTP_HEADER_HOST] = Initializer.instance().statisticsHost
        // The signature covers the same single json parameter as the body, so the two must carry
        // the same payload.
        val params: MutableMap<String, Any> = HashMap()
        params[JSON] = payload
        val signedPairs = generateAuthorization(params)
        headers[HTTP_HEADER_AUTHORIZATION] = signedPairs
        return headers
    }

    /**
     * Hashes the method, host, endpoint and params with Signature and prefixes the scheme, so a
     * hash h gives the header value "HMAC h".
     */
    private fun generateAuthorization(params: Map<String, Any>): String {
        val host = Initializer.instance().statisticsHost
        val endPoint = Initializer.instance().statisticsEndPoint
        val signatureHash: String = Signature.generateHash(HTTP_POST, host, endPoint, params)
        return HTTP_ARG_HMAC + signatureHash
    }

    /**
     * Decodes the body with the platform default charset and maps it to ResponseOk; a null body
     * becomes an error that goes to the listener that ignores it.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<ResponseOk>? {
        val data = response.data
        if (data != null) {
            val responseString = String(data)
            val gson = Gson()
            val result = gson.fromJson(responseString, ResponseOk::class.java)
            return Response.success(result, cacheEntry)
        }
        return Response.error(VolleyError("No valid data"))
    }

    /**
     * Volley calls this only on success; it logs the result and wraps it for the optional
     * callback.
     */
    override fun deliverResponse(response: ResponseOk) {
        Logger.d("Statistics", "Sending stats success: $response")
        if (callback != null) {
            callback.onNetworkActionDone(ResponseWrapper(response))
        }
    }

    fun execute() {
        BaseNetworkProvider.instance.addToRequestQueue(this)
    }

    companion object {
        private const val HTTP_HEADER_ACCEPT = "Accept"
        private const val HTTP_HEADER_ACCEPT_ENCODING = "Accept-Encoding"
        private const val HTTP_HEADER_X_CLIENT_TYPE = "X-Client-Type"
        private const val HTTP_HEADER_X_API_VERSION = "X-Api-Version"
        private const val HTTP_HEADER_HOST = "Host"
        private const val HTTP_HEADER_AUTHORIZATION = "Authorization"
        private const val HTTP_ARG_JSON = "application/json"
        private const val HTTP_ARG_GZIP = "gzip"
        private const val HTTP_ARG_HMAC = "HMAC "
        private const val HTTP_POST = "POST"
        private const val JSON = "json"
    }
}
