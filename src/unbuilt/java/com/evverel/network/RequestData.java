/*
 * Describes one outgoing request built from a RequestDefinition: method, endpoint, headers and a
 * payload builder. For GET and DELETE the payload is encoded into the query string; other methods
 * send it as a single "json" form parameter. getRequestHeaders adds an HMAC Authorization header
 * computed from the method string, host, endpoint and the params the method sends. The payload
 * must therefore be final before the headers are read.
 */
package com.evverel.network;

import com.android.volley.Request;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.EncodeUtils;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.RequestHeaderBuilder;
import com.evverel.network.utils.Signature;
import com.evverel.utils.Initializer;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class RequestData {

    private final int mRequestMethod;
    private final String mRequestMethodString;
    private final String mRequestUriEndpoint;
    private final String mRequestName;
    private Map<String, String> mRequestHeaders;
    private PayloadBuilder mPayloadBuilder;

    public RequestData(RequestDefinition requestDefinition) {
        // A null definition is rejected at once, so every final field below is set from a real
        // definition.
        if (requestDefinition == null) throw new IllegalArgumentException("Invalid argument!");

        mRequestUriEndpoint = requestDefinition.getEndPoint();
        mRequestMethod = requestDefinition.getRequestMethod();
        mRequestMethodString = requestDefinition.getStringMapping();
        mRequestHeaders = new RequestHeaderBuilder().buildMap();
        mRequestName = requestDefinition.getStatisticTitle();
        mPayloadBuilder = new PayloadBuilder();
    }

    public String getRequestName() {
        return mRequestName;
    }

    public String getRequestUri() {
        return Initializer.INSTANCE.getServerUrl() + getEndpointWithQuery();
    }

    public String getEndpointWithQuery() {
        // A GET to endpoint "wall" with payload {a:1} becomes "wall?" plus the encoded payload.
        // POST and other methods return the bare endpoint.
        return couldNotHavePayload() ? makeParametrizedUri() : mRequestUriEndpoint;
    }

    public String getEndpoint() {
        return mRequestUriEndpoint;
    }

    public int getRequestMethod() {
        return mRequestMethod;
    }

    public String getRequestMethodString() {
        return mRequestMethodString;
    }

    public Map<String, String> getRequestHeaders() {
        // The signature is recomputed on each call and written into the current map, replacing any
        // earlier value. After setRequestHeaders it goes into the new map.
        mRequestHeaders.put("Authorization", getSignature());

        return mRequestHeaders;
    }

    public void setRequestHeaders(Map<String, String> headers) {
        mRequestHeaders = headers;
    }

    public Map<String, String> getRequestParams() {
        final Map<String, String> params = new HashMap<>();

        params.put("json", getJsonPayload());

        return params;
    }

    private String getJsonPayload() {
        Map<String, Object> payload = mPayloadBuilder.get();

        final GsonBuilder gsonBuilder = new GsonBuilder();

        // Keeps keys whose value is null as JSON null. The signature uses this same string through
        // convertParamsToPost, so what is signed matches what is sent.
        gsonBuilder.serializeNulls();

        return gsonBuilder.create().toJson(payload);
    }

    private String getSignature() {
        return "HMAC " +
                Signature.generateHash(getRequestMethodString(), Initializer.INSTANCE.getHostWithPort(), getEndpoint(), generateParamsByMethod());
    }

    private Map<String, Object> generateParamsByMethod() {
        // GET and DELETE sign the raw payload map. Other methods sign the map {"json":
        // payloadJson}, the same shape getRequestParams sends.
        return couldNotHavePayload() ? getPayloadBuilder().get() : convertParamsToPost();
    }

    private Map<String, Object> convertParamsToPost() {
        Map<String, Object> params = new HashMap<>();
        params.put("json", getJsonPayload());

        return params;
    }

    public PayloadBuilder getPayloadBuilder() {
        return mPayloadBuilder;
    }

    public void setPayloadBuilder(PayloadBuilder builder) {
        mPayloadBuilder = builder;
    }

    public boolean couldNotHavePayload() {
        return getRequestMethod() == Request.Method.GET || getRequestMethod() == Request.Method.DELETE;
    }

    private String makeParametrizedUri() {
        String parametrizedUri = mRequestUriEndpoint;
        // Avoids a doubled "?" when the endpoint already ends with one.
        if (!mRequestUriEndpoint.endsWith("?")) {
            parametrizedUri += "?";
        }

        parametrizedUri += EncodeUtils.encodePayload(getPayloadBuilder().get());

        return parametrizedUri;
    }

    @Override
    public String toString() {
        return mRequestMethod + " : " + getRequestUri();
    }
}
