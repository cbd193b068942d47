package com.evverel.network.request.base

import com.evverel.network.cache.Cacheable
import com.evverel.network.error.DefaultErrorMapper
import com.evverel.network.error.ErrorMapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.executor.RequestExecutor
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.inject
import java.lang.reflect.Type

/**
 * Base class for all requests. In most cases it's best to extend this class to create a request.
 * It performs the following actions:
 *
 * <ul>
 * <li>Hold the callback that receives the result.</li>
 * <li>Return a cached result when the cache policy allows it.</li>
 * <li>Otherwise hand the request to the {@link RequestExecutor}.</li>
 * </ul>
 *
 * Subclasses define the request data and the class used for parsing the response.
 */
abstract class BaseRequest<T>(callback: NetworkActionCallback<T>?) : Cacheable<T>(),
    Requestable<T>, KoinComponent {

    protected var callback: NetworkActionCallback<T>?

    init {
        this.callback = callback
    }

    /**
     * Resolved lazily through getKoin, so Koin must be started before the first execute or cancel.
     */
    private val requestExecutor by inject<RequestExecutor>()

    abstract override fun getRequestData(): RequestData

    override fun getParsingType(): Type = getParsingClass()

    abstract fun getParsingClass(): Class<T>

    /*
     * When subclasses get data in a different JSON structure then normal, use this method to map the fields.
     * Examples:
     * <ul>
     * <li>when response contains all data within a "response" field</li>
     * <li>when response contains relevant data returned as an array, but with only one element (map only that element)</li>
     * </ul>
     */
    override fun getParsingMapping(): Map<String, String> = HashMap()

    /**
     * Must not return null when overridden: execute asserts non-null and would throw.
     */
    protected open fun getErrorMapper(): ErrorMapper? {
        return DefaultErrorMapper()
    }

    override fun execute() {
        // The executor runs only when getCache returns false.
        if (!getCache(this, callback)) {
            requestExecutor.execute(this, getErrorMapper()!!, callback)
        }
    }

    override fun execute(cachePolicy: CachePolicy) {
        // The policy is set first so the cache check in execute sees it.
        super.cachePolicy = cachePolicy
        execute()
    }

    override fun cancel() {
        requestExecutor.cancel(this)
    }

    /**
     * Uses the global Koin context rather than a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get().koin

}
