/*
 * Runs requestables on the shared Volley queue and routes each outcome back to its callback.
 * execute turns a requestable into a GsonRequest, records it in a map keyed by the requestable,
 * and queues it. The success listener, the error listener and cancel all remove that entry, and
 * while it is present a second execute of an equal requestable does nothing. Failures become an
 * APIError; unless the request is for ad tracking or an open event, they may trigger the
 * delegate's session-ended or maintenance hook before the callback runs.
 */
package com.evverel.network.request;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.evverel.network.GsonRequest;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.request.track.AdsTrackEventRequest;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.util.log.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DefaultRequestExecutor implements RequestExecutor {
    /**
     * Starts as a no-op delegate and setDelegate replaces null with another no-op, so the hooks
     * are called without null checks.
     */
    private NetworkActionDelegate delegate = new EmptyDelegate();
    /**
     * Requests in flight, keyed by the requestable's equals and hashCode; an entry lives from
     * execute until a response, an error or cancel.
     */
    private Map<Requestable, Request> mapping = new HashMap<>();
    private TimeDiff timeDiff;

    public DefaultRequestExecutor(TimeDiff timeDiff) {
        this.timeDiff = timeDiff;
    }

    @Override
    public void setDelegate(NetworkActionDelegate delegate) {
        this.delegate = null == delegate ? new EmptyDelegate() : delegate;
    }

    @Override
    public <T> void execute(Requestable<T> requestable,
                            ErrorMapper errorMapper,
                            NetworkActionCallback<T> callback) {
        // While an equal requestable is still in flight this call does nothing, and the callback
        // passed here is never called.
        if (mapping.containsKey(requestable)) return;  // already registered so ignore
        // A null callback is replaced by a no-op one, so the listeners can always call it.
        Request request = createRequest(requestable, errorMapper, null == callback ? new EmptyNetworkActionCallback<T>() : callback);
        mapping.put(requestable, request);
        BaseNetworkProvider.getInstance().addToRequestQueue(request);
    }

    @Override
    public void cancel(final Requestable requestable) {
        // Removing the entry first lets a later execute of the same requestable start a new
        // request; an unknown requestable gives null and nothing else happens.
        Request request = mapping.remove(requestable); // remove request from the map before cancelling
        if (request != null && !request.isCanceled()) {
            // Volley does not deliver a response for a cancelled request, so neither listener runs
            // afterwards and the callback is not called.
            request.cancel();  // forward cancel to request
        }
    }

    private static class EmptyNetworkActionCallback<T> implements NetworkActionCallback<T> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<T> response) {
            // do nothing
        }
    }

    private class EmptyDelegate implements NetworkActionDelegate {
        @Override
        public void onSessionEnded() {
            // do nothing
        }

        @Override
        public void onMaintenanceDetected() {
            // do nothing
        }
    }

    private <T> Request<T> createRequest(final Requestable<T> requestable,
                                         final ErrorMapper errorMapper,
                                         final NetworkActionCallback<T> callback) {

        final RequestData requestData = requestable.getRequestData();
        final Type parsingType = requestable.getParsingType();
        final Map<String, String> parsingMapping = requestable.getParsingMapping();
        return
                new GsonRequest<T>(
                        requestData,
                        parsingType,
                        parsingMapping,
                        timeDiff,
                        response -> {
                            // The entry is cleared before the callback runs, so the callback may
                            // execute the same requestable again.
                            mapping.remove(requestable);
                            delegateNetworkResponse(requestable, response, null, callback);
                        },
                        error -> {
                            mapping.remove(requestable);
                            Logger.e("ASKNetwork", "Request failed with error: " + error.toString());
                            throwBackError(requestable, error, errorMapper, callback);
                        }
                );
    }

    private <T> void throwBackError(final Requestable<T> requestable, final VolleyError volleyError, final ErrorMapper errorMapper, final NetworkActionCallback<T> callback) {
        APIError e = new ErrorCreator(errorMapper).errorForVolleyError(volleyError);
        // The server error id is logged only when the APIError carries one.
        if (!e.getErrorId().equals("")) {
            Logger.e("ASKNetwork", "Server returned error " + e.getErrorId());
        }
        delegateNetworkResponse(requestable, null, e, callback);
    }

    private <T> void delegateNetworkResponse(final Requestable<T> requestable,
                                             final T response,
                                             final APIError error,
                                             final NetworkActionCallback<T> callback) {
        if (error != null) {
            // Ad tracking and open event failures still reach their callback, but they never fire
            // the session-ended or maintenance hook.
            if (!requestShouldSkipThrowOutError(requestable)) {
                checkAndHandleThrownOutError(error);
            }

            // Each branch wraps exactly one of the error or the response, so the callback gets
            // either an error wrapper or a success wrapper.
            callback.onNetworkActionDone(new ResponseWrapper<T>(error));
        } else {
            callback.onNetworkActionDone(new ResponseWrapper<>(response));
        }
    }

    private boolean requestShouldSkipThrowOutError(final Requestable requestable) {
        return isAdTrackingRequest(requestable) || isOpenRequest(requestable);
    }

    private boolean isAdTrackingRequest(final Requestable requestable) {
        return requestable instanceof AdsTrackEventRequest;
    }

    private boolean isOpenRequest(final Requestable requestable) {
        return requestable instanceof OpenEventRequest;
    }

    private void checkAndHandleThrownOutError(APIError error) {
        // A session-ended error takes precedence, and the id is compared with "maintenance" only
        // otherwise; any other error triggers neither hook.
        if (error.isSessionEndedError()) {
            delegate.onSessionEnded();
        } else if (error.getErrorId().equals("maintenance")) {
            delegate.onMaintenanceDetected();
        }
    }
}
