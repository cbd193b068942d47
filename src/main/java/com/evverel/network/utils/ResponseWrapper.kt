/*
 * Carries a network call's outcome as either a result or an APIError, never both, with a flag that
 * only the two-argument result constructor can set.
 */
package com.evverel.network.utils

import com.evverel.network.error.APIError

class ResponseWrapper<T> {
    @JvmField
    val result: T?
    @JvmField
    val error: APIError?
    val isCachedResponse: Boolean

    constructor(result: T){
        this.result = result
        this.error = null
        this.isCachedResponse = false
    }

    constructor(result: T, isCachedResponse: Boolean){
        this.result = result
        this.isCachedResponse = isCachedResponse
        this.error = null
    }

    constructor(error: APIError){
        this.result = null
        this.error = error
        this.isCachedResponse = false
    }

    /**
     * Returns the result field, which is null in wrappers built from an error.
     */
    fun getData(): T? = result
}
