/*
 * Reads a cached JSON response for one key on a background thread, turns it into the request's
 * parsing type with Gson, and hands the result to a callback on the main thread. The Gson instance
 * is built once in the constructor from the request's field mapping and its optional custom
 * deserializer.
 */
package com.evverel.network.request;

import android.os.AsyncTask;

import com.evverel.util.AppCacheManager;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Map;

class CacheParser<T> extends AsyncTask<String, Void, T> {

    private final Requestable requestable;
    private final Cacheable.CacheCallbackWrapper<T> callback;
    private final Gson gson;
    private final Map<String, String> mapping;

    public CacheParser(final Requestable requestable, final Cacheable.CacheCallbackWrapper<T> callback) {
        this.requestable = requestable;
        this.callback = callback;

        mapping = requestable.getParsingMapping();
        // Keys are Java field names and values are JSON names, and fields missing from the map
        // keep their own names. For example, {"fieldName": "field_name"} reads the JSON key
        // field_name into fieldName. An empty map uses plain identity naming.
        FieldNamingStrategy strategy = mapping.size() > 0 ? new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                String mappedName = mapping.get(field.getName());
                return mappedName == null ? FieldNamingPolicy.IDENTITY.translateName(field) : mappedName;
            }
        } : FieldNamingPolicy.IDENTITY;
        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(strategy);
        // When present, the custom deserializer is registered for the exact parsing type, so it
        // takes over parsing of the top-level response.
        if (requestable.getJsonDeserializer() != null) {

            builder.registerTypeAdapter(requestable.getParsingType(), requestable.getJsonDeserializer());
        }
        gson = builder.create();
    }

    @Override
    protected T doInBackground(String... cacheKey) {
        // Only the first key is read, and any extra arguments are ignored.
        String serializedResponse = AppCacheManager.instance().getCachedResponse(cacheKey[0]);
        // A missing entry yields null, and Cacheable then treats that as a cache miss and re-runs
        // the request without the cache.
        return serializedResponse != null ? gson.fromJson(serializedResponse, requestable.getParsingType()) : null;
    }

    @Override
    protected void onPostExecute(T response) {
        // With no callback, the parsed result is simply dropped.
        if (callback != null) {
            callback.onResult(response);
        }
    }

}
