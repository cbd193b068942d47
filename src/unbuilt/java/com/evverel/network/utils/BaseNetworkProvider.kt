/*
 * Owns one app-wide Volley request queue that sends its requests through an OkHttp-backed stack.
 * initialize must run before getRequestQueue or addToRequestQueue, which otherwise throw
 * IllegalStateException. Every queued request gets one shared tag, so cancelAll cancels them
 * together.
 */
package com.evverel.network.utils

import android.content.Context
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.evverel.network.GsonRequest
import com.evverel.network.request.base.RequestData
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.OkUrlFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects

class BaseNetworkProvider {

    private var requestQueue: RequestQueue? = null

    fun initialize(context: Context) {
        requestQueue = Volley.newRequestQueue(context, OkHttpStack())
    }

    fun getRequestQueue(): RequestQueue {
        return requestQueue?.let { it } ?: throw IllegalStateException("Provider is not initialized!")
    }

    /**
     * A null request is neither tagged nor queued and yields false; a non-null request is tagged
     * before it is added.
     */
    fun <T> addToRequestQueue(request: Request<T>?): Boolean {
        request?.let {
            it.tag = TAG
            getRequestQueue().add(it)
            return true
        } ?: run { return false }
    }

    /**
     * Unlike addToRequestQueue, this does not throw before initialize; it returns false instead.
     */
    fun cancelAll(): Boolean? {
        requestQueue?.let {
            it.cancelAll(TAG)
            return true
        } ?: run { return false }
    }

    /**
     * Volley HTTP stack whose connections are opened through OkHttp's URL factory instead of a
     * plain HttpURLConnection.
     */
    private class OkHttpStack : HurlStack {

        private val factory: OkUrlFactory

        constructor(client: OkHttpClient? = OkHttpClient()) {
            // A null client fails here with a NullPointerException that carries the given message.
            this.factory = OkUrlFactory(Objects.requireNonNull(client, "Client must not be null."))
        }

        override fun createConnection(url: URL): HttpURLConnection {
            return factory.open(url)
        }

        @Throws(IOException::class, AuthFailureError::class)
        override fun executeRequest(request: Request<*>?, additionalHeaders: Map<String, String>): HttpResponse {
            if (request is GsonRequest<*>) {
                logRequest(request.request)
            }
            return super.executeRequest(request, additionalHeaders)
        }

        private fun logRequest(data: RequestData) {
        }
    }

    companion object {
        val instance = BaseNetworkProvider()

        private const val TAG = "BaseNetworkProvider"
    }
}
