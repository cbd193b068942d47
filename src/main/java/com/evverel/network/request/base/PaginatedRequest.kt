/*
 * Base for paged list requests whose result is a PaginatedResponse. As in BaseRequest, execute
 * tries getCache first and hands the request to the injected RequestExecutor only on a miss.
 * execute(cachePolicy) stores the policy before doing the same. The callback is a public var
 * assigned after construction, and offset and pageLimit start at 0 and 25.
 */
package com.evverel.network.request.base

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.cache.Cacheable
import com.evverel.network.error.DefaultErrorMapper
import com.evverel.network.error.ErrorMapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.executor.RequestExecutor
import kotlin.jvm.JvmField
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.lang.reflect.Type

abstract class PaginatedRequest<T> : Cacheable<PaginatedResponse<T>>(),
    Requestable<PaginatedResponse<T>>, KoinComponent {

    var callback: NetworkActionCallback<PaginatedResponse<T>>? = null

    @JvmField
    var offset: Int = 0

    var pageLimit: Int = 25

    private val requestExecutor by inject<RequestExecutor>()

    /**
     * A fresh DefaultErrorMapper is built on each read, and since it is private, subclasses cannot
     * swap it out.
     */
    private val errorMapper: ErrorMapper
        get() = DefaultErrorMapper()

    /*
     * This functions returns a type token used by the Serializer library to write
     * the correct types into a collection.
     */
    abstract override fun getParsingType(): Type

    abstract override fun getRequestData(): RequestData

    // Maps the response's "totalCount" field to "count"
    open override fun getParsingMapping(): Map<String, String> = hashMapOf("totalCount" to "count")

    override fun execute() {
        if (!getCache(this, callback)) {
            requestExecutor.execute(this, errorMapper, callback)
        }
    }

    override fun execute(cachePolicy: CachePolicy) {
        super.cachePolicy = cachePolicy
        execute()
    }

    /**
     * Under any policy other than NO_CACHE, the request is only marked canceled through
     * markAsCanceled. The executor is asked to cancel it only under NO_CACHE.
     */
    override fun cancel() {
        if (cachePolicy != CachePolicy.NO_CACHE) {
            markAsCanceled(this)
        } else {
            requestExecutor.cancel(this)
        }
    }
}
