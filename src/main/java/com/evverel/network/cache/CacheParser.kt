/*
 * Reads a cached response on a background thread, parses it into T with Gson, and hands the result
 * to an optional callback on the main thread. The Gson instance is built once in init from the
 * requestable's field-name mapping and optional deserializer. doInBackground then only needs the
 * cache key in params[0] to look up and parse.
 */
package com.evverel.network.cache

import android.os.AsyncTask
import com.evverel.network.request.base.Requestable
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class CacheParser<T>(private val requestable: Requestable<*>, private val callback: Cacheable.CacheCallbackWrapper<T>?) : AsyncTask<String, Void, T?>() {
    private val gson: Gson
    private val parsingMapping: Map<String, String> = requestable.getParsingMapping()

    @Deprecated("AsyncTask is deprecated")
    override fun doInBackground(vararg params: String): T? {
        // params[0] is the cache key; when nothing is cached, null is returned without parsing.
        val response = ResponseCacheManager.instance().getCachedResponse(params[0])
        return response?.let { gson.fromJson(it, requestable.getParsingType()) }
    }

    @Deprecated("AsyncTask is deprecated")
    override fun onPostExecute(o: T?) {
        callback?.onResult(o)
    }

    init {
        val namingStrategy = if (!parsingMapping.isEmpty()) {
            // The mapping is keyed by Kotlin field name and gives the JSON key; unmapped fields
            // keep their own name, so a mapping items→friends reads JSON "friends" into field
            // items.
            FieldNamingStrategy { field -> parsingMapping[field.name] ?: FieldNamingPolicy.IDENTITY.translateName(field) }
        } else {
            FieldNamingPolicy.IDENTITY
        }
        val builder = GsonBuilder().setFieldNamingStrategy(namingStrategy)
        requestable.getJsonDeserializer()?.let { builder.registerTypeAdapter(requestable.getParsingType(), it) }
        gson = builder.create()
    }
}
