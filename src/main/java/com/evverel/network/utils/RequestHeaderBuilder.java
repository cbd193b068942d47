/*
 * Collects HTTP request headers as name/value pairs and turns them into a map. The constructor
 * seeds five fixed headers, taking client type, API version and host from Initializer.
 * addAccessToken may append a token header and returns the builder for chaining. buildMap copies
 * the list into a TreeMap, so the result is sorted by header name.
 */
package com.evverel.network.utils;

import android.text.TextUtils;

import com.evverel.network.model.RequestParam;
import com.evverel.core.initialization.Initializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestHeaderBuilder {

    private final List<RequestParam> mRequestHeaders = new ArrayList<>();

    public RequestHeaderBuilder (){
        mRequestHeaders.add(new RequestParam("Accept", "application/json; charset=utf-8"));
        mRequestHeaders.add(new RequestParam("Accept-Encoding", "identity"));
        mRequestHeaders.add(new RequestParam("X-Client-Type", Initializer.instance().getClientType()));
        mRequestHeaders.add(new RequestParam("X-Api-Version", Initializer.instance().getApiVersion()));
        mRequestHeaders.add(new RequestParam("Host", Initializer.instance().getHostWithPort()));
    }

    public RequestHeaderBuilder addAccessToken(String accessToken){
        if (!TextUtils.isEmpty(accessToken)){
            // Null or empty tokens are skipped, so callers can pass a token without checking it
            // first.
            mRequestHeaders.add(new RequestParam("X-Access-Token", accessToken));
        }

        return this;
    }

    public Map<String, String> buildMap(){
        Map<String, String> result = new TreeMap<>();

        for (RequestParam param : mRequestHeaders){
            result.put(param.getParamName(), param.getParamValue());
        }

        return result;
    }
}
