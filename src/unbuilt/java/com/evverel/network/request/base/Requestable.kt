package com.evverel.network.request.base

import com.evverel.network.cache.Cacheable
import com.google.gson.JsonDeserializer
import java.lang.reflect.Type

interface Requestable<T> {
    val requestData: RequestData
    val parsingType: Type
    val parsingMapping: Map<String, String>
    /**
     * This is null by default. Implementers override it only when responses need custom parsing.
     */
    val jsonDeserializer: JsonDeserializer<T?>?
        get() = null

    fun execute()
    fun execute(cachePolicy: Cacheable.CachePolicy)
    fun cancel()
}
