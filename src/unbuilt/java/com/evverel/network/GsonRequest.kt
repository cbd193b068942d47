/*
 * A Volley request that sends a RequestData's method, URL, headers and params. It parses the JSON
 * reply with Gson into the given type, using an optional field-name mapping and deserializer.
 * Parsing also stores the next request token and the server time difference, and it caches the raw
 * body when a cache key is set. A statistics event opens at construction and closes when either a
 * response or an error is delivered.
 */
package com.evverel.network

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.NetworkUtil
import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.AppCacheManager
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.log.Logger
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

class GsonRequest<T : Any?>(
    val request: RequestData,
    private val typeToMap: Type, fieldsMapping: Map<String, String>,
    private val timeDiff: TimeDiff, listener: Response.Listener<T>?, errorListener: Response.ErrorListener?
) : Request<T>(request.requestMethod, request.fullRequestUrl, errorListener) {

    private val gson: Gson
    private val statisticEvent: StatisticEvent
    private val listener: Response.Listener<T>

    init {
        statisticEvent = StatisticsManager.instance().createUnfinishedEvent(StatisticEventType.API_CALL,
            request.requestNameForStatistics
        )
        // Fields named in fieldsMapping read their mapped JSON key, and all other fields keep
        // their Java name; for example, {userId -> user_id} fills userId from user_id.
        val fieldNamingStrategy: FieldNamingStrategy = if (!fieldsMapping.isEmpty()) {
            FieldNamingStrategy { javaFieldNameToMap -> mappedFieldName(fieldsMapping, javaFieldNameToMap) }
        } else {
            FieldNamingPolicy.IDENTITY
        }
        val gsonBuilder = GsonBuilder().setFieldNamingStrategy(fieldNamingStrategy)
        val jsonDeserializer = request.jsonDeserializer
        if (jsonDeserializer != null) {
            gsonBuilder.registerTypeAdapter(typeToMap, jsonDeserializer)
        }
        gson = gsonBuilder.create()
        // A null listener becomes a no-op, so deliverResponse can call it unconditionally.
        this.listener = listener ?: EmptyCallback()
        // One retry after a 15000 ms timeout; with multiplier 1 Volley doubles the timeout, so the
        // retry gets 30000 ms.
        retryPolicy = DefaultRetryPolicy(TIMEOUT, RETRIES, BACKOFF_MULT)
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        return request.requestHeaders
    }

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String> {
        return request.requestParams
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        // Both headers are read before the body, so the token and clock offset update even for
        // error bodies; the Date header must be present.
        RequestTokenStorage.instance().setNextRequestToken(response.headers[HEADER_X_NEXT_TOKEN])
        timeDiff.setTimeDiffFromDate(response.headers[HEADER_DATE]!!)
        return try {
            val bytes = response.data
            // Decodes with the charset from the response headers, or Volley's default when none is
            // given.
            val jsonString = String(bytes, charset(HttpHeaderParser.parseCharset(response.headers)))
            val responseString = String.format(
                "Finished %s %s with response: %s",
                request.requestMethodString,
                request.endpoint,
                jsonString
            )
            Logger.v(TAG, responseString)
            // A non-empty error field yields a ServerError without Gson parsing; a body that is
            // not a JSON object throws JSONException and becomes a ParseError.
            if (JSONObject(jsonString).optString("error", "").isEmpty()) {
                val parsed = gson.fromJson<T>(jsonString, typeToMap)
                try {
                    // Only a non-null result is cached, and what is stored under cacheKey is the
                    // raw string rather than the parsed object.
                    if (parsed != null && request.cacheKey != null) {
                        AppCacheManager.instance().saveCachedResponse(request.cacheKey!!, jsonString)
                    }
                    Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
                } catch (ex: ClassCastException) {
                    Response.error(ParseError(ex))
                }
            } else Response.error(ServerError(response))
        } catch (ex: UnsupportedEncodingException) {
            Response.error(ParseError(ex))
        } catch (ex: JsonSyntaxException) {
            Response.error(ParseError(ex))
        } catch (ex: JSONException) {
            Response.error(ParseError(ex))
        }
    }

    override fun deliverResponse(response: T?) {
        StatisticsManager.instance().finishWaitingEvent(statisticEvent)
        listener.onResponse(response)
    }

    override fun deliverError(error: VolleyError) {
        // Closes the event opened in init with an error value from NetworkUtil, then lets Volley
        // pass the error to errorListener.
        StatisticsManager.instance().finishWaitingEvent(
            statisticEvent, NetworkUtil.getErrorValueForStats(error)
        )
        super.deliverError(error)
    }

    private inner class EmptyCallback : Response.Listener<T> {
        override fun onResponse(response: T?) {}
    }

    companion object {
        private const val RETRIES = 1
        private const val BACKOFF_MULT = 1.0f
        private const val TIMEOUT = 15000
        private const val TAG = "ASKNetwork"
        private const val HEADER_X_NEXT_TOKEN = "X-Next-Token"
        private const val HEADER_DATE = "Date"

        /**
         * Called for each field Gson reflects on, and the map is looked up by the Java field name.
         */
        private fun mappedFieldName(fieldsMapping: Map<String, String>, javaFieldNameToMap: Field): String {
            val result = fieldsMapping[javaFieldNameToMap.name]
            if (result == null) {
                return FieldNamingPolicy.IDENTITY.translateName(javaFieldNameToMap)
            }
            return result
        }
    }
}
