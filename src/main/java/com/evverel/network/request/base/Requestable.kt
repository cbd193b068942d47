/*
 * Contract for an executable request: it supplies its RequestData, a parsing type and key mapping,
 * an optional deserializer (null by default), and execute and cancel controls.
 */
package com.evverel.network.request.base

import com.evverel.network.cache.Cacheable
import com.google.gson.JsonDeserializer
import java.lang.reflect.Type

interface Requestable<T> {
    fun getRequestData(): RequestData
    fun getParsingType(): Type
    fun getParsingMapping(): Map<String, String>
    fun getJsonDeserializer(): JsonDeserializer<*>? = null

    fun execute()
    fun execute(cachePolicy: Cacheable.CachePolicy)
    fun cancel()
}
