/*
 * Reads a cached response off the main thread and parses it with a Gson built once in init. That
 * Gson uses the request's field-name mapping and its optional deserializer. The result, or null
 * when no entry exists, goes to the optional callback.
 */
package com.evverel.network.request.util.cache

import android.os.AsyncTask
import com.evverel.network.request.base.Requestable
import com.evverel.util.AppCacheManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class CacheParser<T>(private val requestable: Requestable<*>, private val callback: Cacheable.CacheCallbackWrapper<T>?) : AsyncTask<String, Void, T>() {
    private val gson: Gson
    private val mapping: Map<String, String>

    protected override fun doInBackground(vararg params: String): T? {
        // Only params[0] is read, as the cache key, and a missing entry returns null without
        // parsing.
        val doc: String? = AppCacheManager.Companion.instance().getCachedResponse(params[0])
        return if (doc != null) gson.fromJson(doc, requestable.getParsingType()) else null
    }

    override fun onPostExecute(result: T) {
        if (callback != null) {
            callback.onResult(result)
        }
    }

    init {
        mapping = requestable.getParsingMapping()
        // Mapped fields read the mapped JSON name and all others keep their own; with userName
        // mapped to user_name, userName is filled from "user_name".
        val strategy: FieldNamingStrategy = if (mapping.isEmpty() == false) FieldNamingStrategy { f -> if (mapping[f.name] != null) mapping[f.name] else FieldNamingPolicy.IDENTITY.translateName(f) } else FieldNamingPolicy.IDENTITY
        val gsonBuilder: GsonBuilder = GsonBuilder().setFieldNamingStrategy(strategy)
        if (requestable.getJsonDeserializer() != null) gsonBuilder.registerTypeAdapter(requestable.getParsingType(), requestable.getJsonDeserializer())
        gson = gsonBuilder.create()
    }
}
