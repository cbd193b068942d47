/*
 * Declares the lifecycle of a shared request queue: initialize it with a context, then queue or
 * cancel requests, and reset to tear it down.
 */
package com.evverel.network.utils.provider

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue

interface NetworkProvider {
    fun initialize(context: Context)
    fun reset()
    fun getRequestQueue(): RequestQueue
    fun <T> addToRequestQueue(request: Request<T>?): Boolean
    fun cancelAll(): Boolean?
}
