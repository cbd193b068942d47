/*
 * Turns each request into a Volley GsonRequest, queues it, and routes its success or failure to
 * the caller's callback as a ResponseWrapper. An in-flight map keyed by request blocks duplicate
 * submissions, is cleared when a response or error arrives, and lets cancel reach the Volley
 * request. Errors become APIError through the given ErrorMapper. Session-ended and maintenance
 * errors are also reported to the global delegate unless the request is an ad-tracking or
 * open-event request.
 */
package com.evverel.network.request.util.executor

import com.android.volley.Request
import com.android.volley.VolleyError
import com.evverel.network.GsonRequest
import com.evverel.network.error.APIError
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.OpenEventRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.base.Requestable
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.utils.BaseNetworkProvider
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.log.Logger
import java.lang.reflect.Type

/**
 * This class encapsulates knowledge about how request can be executed and results can be handled.
 */
class DefaultRequestExecutor(private val timeDiff: TimeDiff) : RequestExecutor {
    /**
     * Holds only requests that are queued and not yet answered or canceled; the request object
     * itself is the key, so its equals and hashCode decide what counts as a duplicate.
     */
    private val mapping: MutableMap<Requestable<*>, Request<*>> = HashMap()
    private var delegate: RequestExecutor.NetworkActionDelegate = EmptyDelegate()

    override fun setDelegate(delegate: RequestExecutor.NetworkActionDelegate?) {
        // Passing null resets this to the no-op delegate, so later error handling never needs a
        // null check.
        this.delegate = EmptyDelegate()
        if (delegate != null) {
            this.delegate = delegate
        }
    }

    override fun <T> execute(requestable: Requestable<T>, errorMapper: ErrorMapper, callback: NetworkActionCallback<T>?) {
        // A request already in flight is ignored, along with its callback.
        if (mapping.containsKey(requestable)) return
        var callback: NetworkActionCallback<T>? = callback
        // A no-op callback stands in for null so the listeners can call it unconditionally.
        if (callback == null) callback = EmptyNetworkActionCallback<T>()
        val request: Request<*> = createRequest(requestable, errorMapper, callback)
        mapping[requestable] = request
        // The non-null assertion throws if the network provider instance has not been set.
        BaseNetworkProvider.Companion.instance!!.addToRequestQueue(request)
    }

    override fun <T> cancel(requestable: Requestable<T>) {
        val volleyRequest: Request<*>? = mapping.remove(requestable)
        if (volleyRequest != null && volleyRequest.isCanceled == false) {
            volleyRequest.cancel()
        }
    }

    private fun <T> createRequest(requestable: Requestable<T>, mapper: ErrorMapper, callback: NetworkActionCallback<T>): Request<T> {
        val requestData: RequestData = requestable.getRequestData()
        val parsingType: Type = requestable.getParsingType()
        // This local parsing mapping shadows the in-flight map, which the listeners reach as
        // this.mapping.
        val mapping: Map<String, String> = requestable.getParsingMapping()
        return GsonRequest<T>(
            requestData, parsingType, mapping, timeDiff,
            { result ->
                this.mapping.remove(requestable)
                // The entry is removed before the callback runs, so a callback that resubmits the
                // same request is not ignored as a duplicate.
                delegateNetworkResponse(requestable, result, null, callback)
            },
            { e ->
                this.mapping.remove(requestable)
                Logger.e("ASKNetwork", "Request failed with error: $e")
                throwBackError(requestable, e, mapper, callback)
            }
        )
    }

    private fun <T> throwBackError(requestable: Requestable<T>, e: VolleyError, mapper: ErrorMapper, callback: NetworkActionCallback<T>) {
        val apiError: APIError = ErrorCreator(mapper).errorForVolleyError(e)
        if (apiError.getErrorId() != "") {
            Logger.e("ASKNetwork", "Server returned error " + apiError.getErrorId())
        }
        delegateNetworkResponse(requestable, null, apiError, callback)
    }

    private fun <T> delegateNetworkResponse(requestable: Requestable<T>, t: T?, apiError: APIError?, callback: NetworkActionCallback<T>) {
        if (apiError != null) {
            // The callback gets the error wrapper in every case; the skip only stops the global
            // delegate notice.
            if (requestShouldSkipThrowOutError(requestable) == false) checkAndHandleThrownOutError(apiError)
            val response: ResponseWrapper<T> = ResponseWrapper<T>(apiError)
            callback.onNetworkActionDone(response)
        } else {
            val response: ResponseWrapper<T> = ResponseWrapper(t)
            callback.onNetworkActionDone(response)
        }
    }

    private fun checkAndHandleThrownOutError(apiError: APIError) {
        // A session-ended error is checked first, so it is reported even if its id is also
        // "maintenance"; other errors reach only the callback.
        if (apiError.isSessionEndedError()) {
            delegate.onSessionEnded()
        } else if (apiError.getErrorId() == "maintenance") {
            delegate.onMaintenanceDetected()
        }
    }

    private fun requestShouldSkipThrowOutError(requestable: Requestable<*>): Boolean {
        return isAdTrackingRequest(requestable) === true || isOpenRequest(requestable) === true
    }

    private fun isAdTrackingRequest(requestable: Requestable<*>): Boolean {
        return requestable is AdsTrackEventRequest
    }

    private fun isOpenRequest(requestable: Requestable<*>): Boolean {
        return requestable is OpenEventRequest
    }

    private inner class EmptyDelegate : RequestExecutor.NetworkActionDelegate {
        override
        fun onSessionEnded() {
            // do nothing
        }

        override
        fun onMaintenanceDetected() {
            // do nothing
        }
    }

    private class EmptyNetworkActionCallback<T> : NetworkActionCallback<T> {
        override
        fun onNetworkActionDone(wrapper: ResponseWrapper<T>) {
            // do nothing
        }
    }
}
