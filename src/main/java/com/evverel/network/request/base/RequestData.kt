/*
 * Turns a RequestDefinition plus a PayloadBuilder into the parts of one HTTP call: the full URL,
 * the headers, the body params and an HMAC signature. Method codes 0 and 3 put the payload into
 * the query string. Other codes wrap it as a Gson JSON string under the key "json", and the
 * signature hashes whichever form is sent. Every property is recomputed on each read, so callers
 * set payloadBuilder and temporaryAccessToken before reading headers or params.
 */
package com.evverel.network.request.base

import android.text.TextUtils
import com.evverel.core.initialization.Initializer
import com.evverel.network.utils.EncodeUtils
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.Signature
import com.evverel.storage.prefs.LocalStorage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import org.koin.java.KoinJavaComponent
import java.util.HashMap
import java.util.Locale

/**
 * Supports:
 * POST / PUT / GET / DELETE
 * Allows add of temporary access token
 */
class RequestData @JvmOverloads constructor(
    private val requestDefinition: RequestDefinition,
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
) {

    var payloadBuilder = PayloadBuilder()
    var temporaryAccessToken: String? = null
    var cacheKey: String? = null
    /**
     * Example: endpoint "/user/list" with code 0 becomes "_user_list_GET". The first character is
     * then dropped and the rest lowercased, giving "user_list_get".
     */
    val requestNameForStatistics: String
        get() = "${requestDefinition.endpoint.replace("/", "_")}_${requestDefinition.requestMethod.methodAsString()}"
            .substring(1)
            .lowercase(Locale.ENGLISH)

    var jsonDeserializer: JsonDeserializer<*>? = null
    val fullRequestUrl: String
        get() = Initializer.instance().getServerUrl() + endpointWithQuery
    private val endpointWithQuery: String
        get() = if (couldNotHavePayload()) {
            makeParametrizedUri()
        } else {
            endpoint
        }
    val endpoint: String
        get() = requestDefinition.endpoint
    val requestMethod: Int
        get() = requestDefinition.requestMethod
    val requestMethodString: String
        get() = requestDefinition.requestMethod.methodAsString()

    /**
     * Each read fetches LocalStorage from Koin and recomputes the signature. A non-empty
     * temporaryAccessToken replaces the stored token in X-Access-Token.
     */
    val requestHeaders: Map<String, String>
        get() {
            val localStorage: LocalStorage = KoinJavaComponent.get(LocalStorage::class.java)
            val headers: MutableMap<String, String> =
                RequestHeaders.headersWithSignature(signature, localStorage.getAccessToken()).toMutableMap()
            if (!TextUtils.isEmpty(temporaryAccessToken)) {
                headers[RequestHeaders.HTTP_HEADER_X_ACCESS_TOKEN] = temporaryAccessToken!!
            }
            return headers
        }

    /**
     * Body params always carry the serialized payload under "json", even for methods whose payload
     * also goes into the URL.
     */
    val requestParams: Map<String, String>
        get() = HashMap<String, String>().apply {
            this[JSON] = jsonPayload
        }

    private val jsonPayload: String
        get() {
            val params = payloadBuilder.get()
            return gson.toJson(params)
        }
    /**
     * The !! turns a null hash into a NullPointerException at the moment headers are read.
     */
    private val signature: String
        get() = Signature.generateHash(
            requestMethodString,
            Initializer.instance().getHostWithPort(),
            endpoint,
            generateParamsByMethod()
        )!!

    /**
     * Signs the raw payload map for query-string methods and the {"json": payload} map otherwise,
     * so the signed data mirrors requestParams for body methods.
     */
    private fun generateParamsByMethod(): Map<String, Any> {
        return if (couldNotHavePayload()) {
            payloadBuilder.get()
        } else {
            convertParamsToPost()
        }
    }

    private fun convertParamsToPost(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params[JSON] = jsonPayload
        return params
    }

    // Method codes: 0 is GET, 3 is DELETE
    private fun couldNotHavePayload() = requestMethod == 0 || requestMethod == 3

    /**
     * Example: "/items" becomes "/items?" plus the encoded payload, while "/items?" gets the
     * payload appended without a second "?".
     */
    private fun makeParametrizedUri(): String {
        val endpoint = endpoint
        val paramRestUrlEnding = "?"
        return if (endpoint.endsWith(paramRestUrlEnding)) {
            endpoint + EncodeUtils.encodePayload(payloadBuilder.get())
        } else {
            "$endpoint?${EncodeUtils.encodePayload(payloadBuilder.get())}"
        }
    }

    /**
     * Codes outside 0..3 throw here, so requestMethodString, requestNameForStatistics, the
     * signature and toString throw too.
     */
    @Throws(IllegalArgumentException::class)
    private fun Int.methodAsString(): String =
        when (this) {
            0 -> "GET"
            1 -> "POST"
            2 -> "PUT"
            3 -> "DELETE"
            else -> throw IllegalArgumentException("Invalid request method code")
        }

    override fun toString(): String {
        return "$requestMethodString $fullRequestUrl"
    }

    companion object {

        private const val JSON = "json"
    }
}
