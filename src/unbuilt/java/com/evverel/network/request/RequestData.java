/*
 * Builds what a network call needs from one RequestDefinition: the full URL, the method name,
 * headers carrying an HMAC signature and access token, and the form parameters. Payload values
 * come from a PayloadBuilder. For GET and DELETE they are encoded into the URL query. For other
 * methods the whole map is serialized with Gson and sent as one "json" field. The signature is
 * computed from the payload as it is when the headers are built, so the payload builder should be
 * final before getRequestHeaders is called.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.storage.LocalStorage;
import com.evverel.network.RequestDefinition;
import com.evverel.network.utils.EncodeUtils;
import com.evverel.network.utils.Signature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class RequestData {

    /**
     * Only handed back by getJsonDeserializer; nothing in this class reads it.
     */
    private JsonDeserializer typeAdapter;
    private final RequestDefinition requestDefinition;
    private final Gson gson;
    private PayloadBuilder payloadBuilder;
    private String cacheKey;
    private String temporaryAccessToken;

    public RequestData(final RequestDefinition requestDefinition, final Gson gson) {
        this.requestDefinition = requestDefinition;
        this.gson = gson;
        // Starts as a fresh PayloadBuilder, so requests that never set one still have a builder to
        // sign and serialize.
        this.payloadBuilder = new PayloadBuilder();
    }

    public RequestData(final RequestDefinition requestDefinition) {
        this(requestDefinition, new GsonBuilder().serializeNulls().disableHtmlEscaping().create());
    }

    /**
     * Returns formatted name for statistics tracking
     */
    public String getRequestNameForStatistics() {
        // Example: endpoint "/me/friends" with GET formats to "_me_friends_GET". substring(1)
        // drops the underscore that came from the leading slash, and lowercasing gives
        // "me_friends_get". The ENGLISH locale makes the lowercasing ignore the device language.
        final String requestName = String.format("%s_%s", requestDefinition.endpoint.replace("/", "_"), methodAsString(requestDefinition.requestMethod));
        return requestName.substring(1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * @return Full request url: server url followed by the endpoint and, for GET/DELETE, the query part
     */
    public String getFullRequestUrl() {
        // Reads the server URL from Initializer on every call.
        return Initializer.instance().getServerUrl() + getEndpointWithQuery();
    }

    /**
     * for GET/DELETE method - will return endpoint: /me/friends?order_desc=&fav_first=Y etc.
     * For POST/PUT - without query part
     */
    private String getEndpointWithQuery() {
        return couldNotHavePayload() ? makeParametrizedUri() : getEndpoint();
    }

    /**
     * @return Endpoint without query params - e.g.: /me
     */
    public String getEndpoint() {
        return requestDefinition.endpoint;
    }

    public int getRequestMethod() {
        return requestDefinition.requestMethod;
    }

    /**
     * @return 'GET', 'POST', 'PUT', 'DELETE' etc.
     */
    public String getRequestMethodString() {
        return methodAsString(requestDefinition.requestMethod);
    }

    public void setCacheKey(final String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setJsonDeserializer(final JsonDeserializer typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    public void setTemporaryAccessToken(String temporaryAccessToken) {
        this.temporaryAccessToken = temporaryAccessToken;
    }

    public JsonDeserializer getJsonDeserializer() {
        return this.typeAdapter;
    }

    public Map<String, String> getRequestHeaders() {
        // LocalStorage is looked up through Koin on each call, so the token stored at that moment
        // is used.
        LocalStorage localStorage = KoinJavaComponent.get(LocalStorage.class);
        // The signature is computed here, over the payload as it stands now.
        final Map<String, String> headers = RequestHeaders.headersWithSignature(getSignature(), localStorage.getAccessToken());
        if (!TextUtils.isEmpty(temporaryAccessToken)) {
            // Putting the same key replaces the stored token, so a non-empty temporary token takes
            // precedence for this request.
            headers.put("X-Access-Token", temporaryAccessToken);
        }
        return headers;
    }

    public Map<String, String> getRequestParams() {
        final Map<String, String> result = new HashMap<>();
        // The payload is serialized into one form field named "json". This is the same map shape
        // that convertParamsToPost builds for signing.
        result.put("json", getJsonPayload());
        return result;
    }

    public PayloadBuilder getPayloadBuilder() {
        return this.payloadBuilder;
    }

    public void setPayloadBuilder(final PayloadBuilder payloadBuilder) {
        this.payloadBuilder = payloadBuilder;
    }

    private String getJsonPayload() {
        final Map<String, Object> payload = payloadBuilder.get();
        return gson.toJson(payload);
    }

    private String getSignature() {
        return Signature.generateHash(getRequestMethodString(), Initializer.instance().getHostWithPort(), getEndpoint(), generateParamsByMethod());
    }

    private Map<String, Object> generateParamsByMethod() {
        // GET and DELETE sign the raw payload map that is encoded into the query string. Other
        // methods sign the wrapped {"json": ...} map, so the hash covers exactly what
        // getRequestParams returns.
        return couldNotHavePayload() ? getPayloadBuilder().get() : convertParamsToPost();
    }

    private Map<String, Object> convertParamsToPost() {
        final Map<String, Object> params = new HashMap<>();
        params.put("json", getJsonPayload());
        return params;
    }

    private boolean couldNotHavePayload() {
        return getRequestMethod() == Request.Method.GET || getRequestMethod() == Request.Method.DELETE;
    }

    private String makeParametrizedUri() {
        final String endpoint = getEndpoint();
        // Avoids a double "?" when the endpoint already ends with one. For example, "/me/friends"
        // becomes "/me/friends?" followed by the encoded payload.
        final String separator = (!endpoint.endsWith("?")) ? "?" : "";
        return endpoint + separator + EncodeUtils.encodePayload(getPayloadBuilder().get());
    }

    private String methodAsString(final int requestMethod) {
        switch (requestMethod) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            default:
                // Only Volley's GET, POST, PUT and DELETE codes are mapped. Any other method code
                // makes the statistics name, the signature, getRequestMethodString and toString
                // throw.
                throw new IllegalArgumentException("Invalid request method code");
        }
    }

    @Override
    public String toString() {
        // Builds the URL fresh, so each call reads Initializer and encodes the payload again.
        return getRequestMethodString() + " " + getFullRequestUrl();
    }
}
