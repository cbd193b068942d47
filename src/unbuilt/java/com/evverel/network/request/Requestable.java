/*
 * The contract an executor works with: start a request, optionally with a cache policy, and supply
 * its RequestData and response-parsing details.
 */
package com.evverel.network.request;

import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

public interface Requestable<T> {

    void execute();

    void execute(final Cacheable.CachePolicy policy);

    Type getParsingType();

    Map<String, String> getParsingMapping();

    RequestData getRequestData();

    JsonDeserializer getJsonDeserializer();
}
