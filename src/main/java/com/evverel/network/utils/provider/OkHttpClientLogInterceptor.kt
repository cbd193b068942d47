/*
 * Logs each outgoing OkHttp request and the status code of its response through Logger.d, then
 * returns the response unchanged. The message holds the method and URL for every request, and
 * headers and a body line only for POST and PUT. The whole message is written in one call after
 * the response arrives.
 */
package com.evverel.network.utils.provider

import com.evverel.util.log.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class OkHttpClientLogInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        val method = request.method()
        val headers = request.headers()
        StringBuilder().run {
            var body = StringBuilder()
            if(request.body() != null) {
                body.append("Request Body: ")
                body.append(request.body().toString())
            }
            append("--> Sending request ")
            append(method)
            append(" ")
            append(url)
            append("\n")

            // Methods are compared by exact uppercase string, so headers are logged only for POST
            // and PUT.
            if(method == POST || method == PUT) {
                val headersSize = headers.size()
                for (i in 0 until headersSize) {
                    append("--> Header: ")
                    append(headers.name(i))
                    append(": ")
                    append(headers.value(i))
                    append("\n")
                }
                append(body.toString())
                append("\n")
            }

            // If proceed throws an IOException, it propagates and nothing is logged for that
            // request.
            val response = chain.proceed(request)
            val code = response.code()
            // peekBody copies up to 4096 bytes without consuming the response, so the caller can
            // still read the full body. use closes the copy afterwards.
            val peekBody = response.peekBody(4096)
            peekBody.use { b -> b?.let {
                body.append(b.toString())
            } }

            append("<-- Received response: ")
            append(code)
            append("\n")

            Logger.d(TAG, toString())
            return response
            }
        }

     companion object {
         private const val POST = "POST"
         private const val PUT = "PUT"
         private const val TAG = "ASKNetwork"
     }
}
