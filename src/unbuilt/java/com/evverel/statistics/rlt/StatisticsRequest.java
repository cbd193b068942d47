/*
 * Sends one statistics payload as a Volley POST with the form field "json" to the configured
 * statistics URL. The request carries an HMAC Authorization header computed over that same field.
 * Construction rejects empty payloads, and execute puts the request on the shared queue. Volley
 * then reads the params and headers, parses the body into a ResponseOk with Gson, and hands it to
 * the optional callback. Errors reach a listener that does nothing, so the callback only ever
 * hears of successes.
 */
package com.evverel.statistics.rlt;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evverel.core.initialization.Initializer;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.Signature;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class StatisticsRequest extends Request<ResponseOk> {

    private final String payload;
    private final NetworkActionCallback<ResponseOk> callback;

    public StatisticsRequest(String payload, NetworkActionCallback<ResponseOk> callback) {
        super(Request.Method.POST, Initializer.instance().getStatisticsUrl(), new EmptyErrorListener());

        // TextUtils.isEmpty is true for both null and "", so either one throws here, after the
        // superclass constructor has already run.
        if (TextUtils.isEmpty(payload)) {
            throw new IllegalArgumentException("Payload must be valid");
        }

        this.callback = callback;
        this.payload = payload;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> payloadContainer = new HashMap<>();
        payloadContainer.put("json", payload);
        return payloadContainer;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new TreeMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip");
        headers.put("X-Client-Type", Initializer.instance().getClientType());
        headers.put("X-Api-Version", Initializer.instance().getApiVersion());
        headers.put("Host", Initializer.instance().getStatisticsHost());
        // The signed parameters repeat the key and value from getParams, so the signature covers
        // exactly the body that is sent. Changing one of the two requires changing the other.
        HashMap<String, Object> params = new HashMap<>();
        params.put("json", payload);
        headers.put("Authorization", generateAuthorization(params));
        return headers;
    }

    private String generateAuthorization(Map<String, Object> parameters) {
        return "HMAC " + Signature.generateHash("POST", Initializer.instance().getStatisticsHost(), Initializer.instance().getStatisticsEndPoint(), parameters);
    }

    @Override
    protected Response<ResponseOk> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded with the platform default charset. A null body becomes an error
        // response, which the empty listener then drops.
        if (response.data != null) {
            String jsonString = new String(response.data);
            return Response.success(new Gson().fromJson(jsonString, ResponseOk.class), getCacheEntry());
        }
        return Response.error(new VolleyError("No valid data"));
    }

    @Override
    protected void deliverResponse(ResponseOk response) {
        Logger.d("Statistics", "Sending stats success: " + response);
        // A null callback is allowed; the success is then only logged.
        if (callback != null) {
            callback.onNetworkActionDone(new ResponseWrapper<>(response));
        }
    }

    private static final class EmptyErrorListener implements Response.ErrorListener {

        // Errors of statistics requests are deliberately ignored.
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Nothing is sent until this call queues the request on the shared provider's queue.
     */
    public void execute() {
        BaseNetworkProvider.getInstance().addToRequestQueue(this);
    }
}
