/*
 * Posts an already-serialized statistics JSON string straight to the statistics URL as a Volley
 * request, without using RequestData. getParams sends the string as the "json" form field, and
 * getHeaders signs that same map with HMAC over the statistics host and endpoint. On success the
 * body is parsed as ResponseOk and passed to the optional callback. Errors go to a listener that
 * drops them, so the callback only ever hears of successes.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evverel.core.initialization.Initializer;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.Signature;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StatisticsRequest extends Request<ResponseOk> {

    private final String payload;
    private final NetworkActionCallback<ResponseOk> callback;

    public StatisticsRequest(final String payload, final NetworkActionCallback<ResponseOk> callback) {
        // Java requires super to come first, so Initializer is read even when the payload check
        // then throws for null or empty input.
        super(com.android.volley.Request.Method.POST, Initializer.instance().getStatisticsUrl(), new EmptyErrorListener());
        if (TextUtils.isEmpty(payload)) {
            throw new IllegalArgumentException("Payload must be valid");
        }

        this.callback = callback;
        this.payload = payload;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("json", payload);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new TreeMap<>();
        headers.put("Accept", "application/json");
        // Unlike the API headers, these accept gzip and carry no access token.
        headers.put("Accept-Encoding", "gzip");
        headers.put("X-Client-Type", Initializer.instance().getClientType());
        headers.put("X-Api-Version", Initializer.instance().getApiVersion());
        headers.put("Host", Initializer.instance().getStatisticsHost());
        // Rebuilt here so the signed map has exactly the shape that getParams sends.
        Map<String, Object> params = new HashMap<>();
        params.put("json", payload);
        headers.put("Authorization", generateAuthorization(params));
        return headers;
    }

    private String generateAuthorization(final Map<String, Object> params) {

        return "HMAC " + Signature.generateHash(
                "POST",
                Initializer.instance().getStatisticsHost(),
                Initializer.instance().getStatisticsEndPoint(),
                params);
    }

    @Override
    protected Response<ResponseOk> parseNetworkResponse(final NetworkResponse response) {
        if (response.data != null) {
            // The bytes are decoded with the platform default charset. A response with null data
            // becomes an error that only EmptyErrorListener receives.
            String jsonString = new String(response.data);
            return Response.success(new Gson().fromJson(jsonString, ResponseOk.class), getCacheEntry());
        }
        return Response.error(new VolleyError("No valid data"));
    }

    @Override
    protected void deliverResponse(final ResponseOk response) {
        Logger.d("Statistics", "Sending stats success: " + response);
        // When no callback was given, a success is only logged.
        if (callback != null) {
            callback.onNetworkActionDone(new ResponseWrapper<>(response));
        }
    }

    private static final class EmptyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(final VolleyError response) {
            // Errors are ignored
        }
    }

    public void execute() {
        // Enqueues this request on the shared provider's queue; the result arrives later through
        // deliverResponse.
        BaseNetworkProvider.getInstance().addToRequestQueue(this);
    }

}
