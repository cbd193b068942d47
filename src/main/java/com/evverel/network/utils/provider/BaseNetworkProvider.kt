/*
 * Owns one Volley request queue, shared through the instance singleton, plus an image loader built
 * on that queue. initialize must run before getRequestQueue, addToRequestQueue or imageLoader,
 * which otherwise throw IllegalStateException. reset cancels and stops the queue and returns the
 * provider to the uninitialized state.
 */
package com.evverel.network.utils.provider

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import okhttp3.Interceptor

class BaseNetworkProvider: NetworkProvider {
    private var requestQueue: RequestQueue? = null

    companion object {
        private const val REQUEST_TAG = "BaseNetworkProvider"
        val instance = BaseNetworkProvider()
    }

    override fun initialize(context: Context) {
        val interceptors = ArrayList<Interceptor>();
        // The interceptor list is passed empty, so no interceptors are added here.
        requestQueue =  Volley.newRequestQueue(context, OkHttpClientBuilder(context, interceptors))
    }

    override fun reset() {
        requestQueue?.let {
            // Every request queued through addToRequestQueue carries REQUEST_TAG, so this cancels
            // all of them before the queue stops.
            it.cancelAll(REQUEST_TAG)
            it.stop()
            requestQueue = null
        }
    }

    override fun getRequestQueue(): RequestQueue {
        return checkNotNull(requestQueue) { "Provider is not initialized!" }
    }

    /**
     * Overwrites any tag the request already had. A null request is not queued and the method
     * returns false.
     */
    override fun <T> addToRequestQueue(request: Request<T>?): Boolean {
        request?.let {
            it.tag = REQUEST_TAG
            getRequestQueue().add(it)
            return true
        }
        return false
    }

    override fun cancelAll(): Boolean {
        // Returns false when the provider is not initialized, rather than throwing.
        return requestQueue?.let {
            it.cancelAll(REQUEST_TAG)
            true
        } ?: false
    }

    private var imageLoader: ImageLoader? = null

    /**
     * Loads pictures through the request queue, keeping the last ones in memory.
     */
    fun imageLoader(): ImageLoader {
        return imageLoader ?: ImageLoader(getRequestQueue(), object : ImageLoader.ImageCache {
            // Android's LruCache counts each entry as one unless sizeOf is overridden, so this
            // keeps up to 20 bitmaps keyed by URL.
            private val cache = LruCache<String, Bitmap>(20)

            override fun getBitmap(url: String): Bitmap? = cache.get(url)

            override fun putBitmap(url: String, bitmap: Bitmap) {
                cache.put(url, bitmap)
            }
        }).also { imageLoader = it }
    }
}
