/*
 * Runs Requestable objects through the shared Volley queue and reports each outcome to its
 * callback wrapped in a ResponseWrapper. execute turns a request into a GsonRequest and records it
 * in mapping until Volley answers. The success or error listener removes the entry and passes the
 * data or a mapped APIError to delegateNetworkResponse. Session-end and maintenance errors are
 * also forwarded to the delegate, except for ad tracking and open event requests. cancel drops the
 * entry and cancels the Volley request.
 */
package com.evverel.network.utils.executor

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.evverel.network.error.APIError
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.OpenEventRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.base.Requestable
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.utils.GsonRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.provider.BaseNetworkProvider
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.log.Logger
import java.lang.reflect.Type
import java.util.HashMap

class DefaultRequestExecutor(private val timeDiff: TimeDiff): RequestExecutor {
    /**
     * Starts as a no-op so error handling never needs a null check, and setDelegate(null) restores
     * the no-op.
     */
    private var delegate: RequestExecutor.NetworkActionDelegate = EmptyDelegate()
    /**
     * Holds in-flight requests keyed by the Requestable, so lookups depend on its equals and
     * hashCode. An entry lives from execute until a listener fires or cancel runs.
     */
    private val mapping = HashMap<Requestable<*>, Request<*>>()

    override fun setDelegate(delegate: RequestExecutor.NetworkActionDelegate?) {
        this.delegate = delegate ?: EmptyDelegate()
    }

    override fun <T> execute(request: Requestable<T>, errorMapper: ErrorMapper, callback: NetworkActionCallback<T>?) {
        // A request already in flight is ignored, and the callback passed with the repeated call
        // is never invoked. Only the first call's callback receives the result.
        if (mapping.containsKey(request)) {
            return
        }

        val volleyRequest = createRequest(request, errorMapper, callback ?: EmptyNetworkActionCallback())
        // The entry is stored before queuing, so cancel can find the request as soon as execute
        // returns.
        mapping[request] = volleyRequest
        BaseNetworkProvider.instance.addToRequestQueue(volleyRequest)
    }

    override fun <T> cancel(request: Requestable<T>) {
        // Removing the entry first means a later execute with the same request is queued again,
        // even if this Volley request was already cancelled.
        val volleyRequest = mapping.remove(request)
        if (volleyRequest != null && !volleyRequest.isCanceled) {
            volleyRequest.cancel()
        }
    }

    private fun <T> createRequest(request: Requestable<*>, mapper: ErrorMapper, callback: NetworkActionCallback<T>): Request<T> {
        val data: RequestData = request.getRequestData()
        val responseType: Type = request.getParsingType()
        val responseMapping: Map<String, String> = request.getParsingMapping()

        // Both listeners remove the entry before reporting, so the callback can call execute again
        // with the same request and have it queued.
        return GsonRequest(data, responseType, responseMapping, timeDiff, Response.Listener {
            mapping.remove(request)
            delegateNetworkResponse(request, it, null, callback)
        }, Response.ErrorListener {
            mapping.remove(request)
            Logger.e(TAG, "Request failed with error: $it")
            throwBackError(request, it, mapper, callback)
        })
    }

    private fun <T> throwBackError(request: Requestable<*>, e: VolleyError, mapper: ErrorMapper, callback: NetworkActionCallback<T>) {
        val errorCreator = ErrorCreator(mapper)
        val apiError: APIError = errorCreator.errorForVolleyError(e)
        if (apiError.errorId != "") {
            Logger.e(TAG, "Server returned error " + apiError.errorId)
        }
        delegateNetworkResponse(request, null, apiError, callback)
    }

    private fun <T> delegateNetworkResponse(request: Requestable<*>, data: T?, error: APIError?, callback: NetworkActionCallback<T>) {
        if (error != null) {
            // Ad tracking and open event failures still reach their callback, but they never
            // trigger session-end or maintenance handling.
            if (!requestShouldSkipThrowOutError(request)) {
                checkAndHandleThrownOutError(error)
            }
            // The callback runs after any delegate notification.
            callback.onNetworkActionDone(ResponseWrapper(error))
        } else {
            callback.onNetworkActionDone(ResponseWrapper(data))
        }
    }

    private fun checkAndHandleThrownOutError(error: APIError) {
        // Session end is checked first, so an error that is a session-end error and also has
        // errorId "maintenance" only triggers onSessionEnded.
        if (error.isSessionEndedError) {
            delegate.onSessionEnded()
        } else if (MAINTENANCE_ERROR == error.errorId) {
            delegate.onMaintenanceDetected()
        }
    }

    private fun <T> requestShouldSkipThrowOutError(request: Requestable<T>): Boolean {
        return isAdTrackingRequest(request) ||
                isOpenRequest(request)
    }

    private fun <T> isAdTrackingRequest(request: Requestable<T>): Boolean {
        return request is AdsTrackEventRequest
    }

    private fun <T> isOpenRequest(request: Requestable<T>): Boolean {
        return request is OpenEventRequest
    }

    private inner class EmptyDelegate: RequestExecutor.NetworkActionDelegate {
        override fun onSessionEnded() {
        }

        override fun onMaintenanceDetected() {
        }
    }

    /**
     * Used when execute gets a null callback, so the listeners can call the callback without
     * checking it.
     */
    private class EmptyNetworkActionCallback<T> : NetworkActionCallback<T> {
        override fun onNetworkActionDone(response: ResponseWrapper<T>?) {
        }
    }

    companion object {
        private const val TAG = "ASKNetwork"
        private const val MAINTENANCE_ERROR = "maintenance"
    }
}
