/*
 * A Volley request that turns a JSON response body into typeToMap with Gson. Field names can be
 * renamed through the mapping, and a custom deserializer can come from RequestData. On each parsed
 * response it stores the X-Next-Token header in RequestTokenStorage and updates timeDiff from the
 * Date header. A body whose "error" key is non-empty becomes a ServerError. Successfully decoded
 * bodies are cached under the request's cache key. A statistics event is opened when the request
 * is built and is finished in deliverResponse or deliverError.
 */
package com.evverel.network.utils

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.NetworkConstants.API_ERROR_KEY
import com.evverel.network.utils.NetworkConstants.LOG_TAG
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.log.Logger
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.nio.charset.Charset

class GsonRequest<T>(
		val request: RequestData,
		private val typeToMap: Type,
		mapping: Map<String, String>,
		private val timeDiff: TimeDiff,
		listener: Response.Listener<T>?,
		listener1: Response.ErrorListener?) : Request<T>(request.requestMethod, request.fullRequestUrl, listener1) {
	private val listener: Response.Listener<T>
	private val gson: Gson
	private val statisticEvent: StatisticEvent = StatisticsManager.instance()
			.createUnfinishedEvent(StatisticEventType.API_CALL, request.requestNameForStatistics)

	init {
		// A field listed in the mapping uses the mapped JSON name and any other field keeps its
		// own name; for example, a mapping of createdAt to created_at reads createdAt from
		// "created_at".
		val fieldNamingStrategy: FieldNamingStrategy = if (mapping.isNotEmpty())
			FieldNamingStrategy { field -> mapping[field.name] ?: FieldNamingPolicy.IDENTITY.translateName(field) }
		else FieldNamingPolicy.IDENTITY
		val gsonBuilder = GsonBuilder().setFieldNamingStrategy(fieldNamingStrategy)

		if (request.jsonDeserializer != null) {
			// The deserializer is registered only for typeToMap, so it handles the top-level type.
			gsonBuilder.registerTypeAdapter(typeToMap, request.jsonDeserializer)
		}
		gson = gsonBuilder.create()
		this.listener = listener ?: EmptyCallback()
		// Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so the first
		// try waits 15000 ms and the single retry waits 30000 ms.
		setRetryPolicy(DefaultRetryPolicy(TIMEOUT, MAX_RETRIES, 1f))
	}

	override fun getHeaders(): Map<String, String> {
		return request.requestHeaders
	}

	override fun getParams(): Map<String, String>? {
		return request.requestParams
	}

	override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
		// These run before the try: the response needs headers and a Date header, or the !! throws
		// instead of producing a ParseError. An absent X-Next-Token stores null.
		RequestTokenStorage.instance().nextRequestToken = response.headers!![HTTP_HEADER_NEXT_TOKEN]
		timeDiff.setTimeDiffFromDate(response.headers!![HTTP_HEADER_DATE]!!)

		try {
			val json = String(response.data,
					Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
			val message = String.format("Finished %s %s with response: %s",
					request.requestMethodString, request.endpoint, json)
			Logger.v(LOG_TAG, message)
			// The body must be a JSON object. An "error" key with any non-empty value makes this a
			// ServerError whatever the HTTP status, while a missing or empty key counts as
			// success.
			val apiError = JSONObject(json).optString(API_ERROR_KEY, "")
			return if (apiError == "") {
				val decodedObject: T? = this.gson.fromJson(json, typeToMap)
				try {
					// Only a non-null decoded result is cached, and the raw JSON text is what gets
					// stored.
					if (decodedObject != null && request.cacheKey != null) {
						ResponseCacheManager.instance().saveCachedResponse(request.cacheKey, json)
					}
					Response.success(decodedObject, HttpHeaderParser.parseCacheHeaders(response))
				} catch (e: ClassCastException) {
					Response.error<T>(ParseError(e))
				}
			} else {
				Response.error<T>(ServerError(response))
			}
		} catch (e: UnsupportedEncodingException) {
			return Response.error<T>(ParseError(e))
		} catch (e: JsonSyntaxException) {
			return Response.error<T>(ParseError(e))
		} catch (e: JSONException) {
			return Response.error<T>(ParseError(e))
		}

	}

	/**
	 * The statistics event is finished before the listener runs, so the event is closed even if
	 * the listener throws.
	 */
	override fun deliverResponse(response: T) {
		StatisticsManager.instance().finishWaitingEvent(statisticEvent)
		this.listener.onResponse(response)
	}

	/**
	 * The event is finished with an error value derived from the VolleyError, and then Volley
	 * passes the error to the error listener given in the constructor.
	 */
	override fun deliverError(error: VolleyError) {
		StatisticsManager.instance()
				.finishWaitingEvent(statisticEvent, NetworkUtil.getErrorValueForStats(error))
		super.deliverError(error)
	}

	private inner class EmptyCallback : Response.Listener<T> {
		override fun onResponse(response: T) {

		}
	}

	companion object {
		private const val HTTP_HEADER_NEXT_TOKEN = "X-Next-Token"
		private const val HTTP_HEADER_DATE = "Date"
		private const val MAX_RETRIES = 1
		private const val TIMEOUT = 15000
	}
}
