package com.evverel.network.request;

import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorMapper;
import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Each request fetches its executor lazily through Koin, and it may answer from the cache first.
 */
public abstract class BaseRequest<T> extends Cacheable implements Requestable<T> {

    private final Lazy<RequestExecutor> requestExecutorLazy = KoinJavaComponent.inject(RequestExecutor.class);
    protected NetworkActionCallback<T> callback;

    public BaseRequest(NetworkActionCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Specify Error Mapper that will be used to map error response code to respective error string resource and analytics value
     * @return custom error mapper or default
     */
    protected ErrorMapper getErrorMapper() {
        return new DefaultErrorMapper();
    }

    @Override
    public Type getParsingType() {
        return getParsingClass();
    }

    public abstract Class<T> getParsingClass();

    /**
     * If you want different field naming policy
     * Override this method and return field mapping
     * i.e {@code field_name} -> {@code fieldName}
     */
    @Override
    public Map<String, String> getParsingMapping() {
        return new HashMap<>();
    }

    @Override
    public void execute() {
        // getCache returning true means a cached result replaces the network call. TRY_CACHE
        // returns false and still goes to the network.
        if (!getCache(this, callback)) {
            requestExecutorLazy.getValue().execute(this, getErrorMapper(), callback);
        }
    }

    @Override
    public JsonDeserializer getJsonDeserializer() {
        // to be overwritten in subclasses
        return null;
    }

    @Override
    public void execute(CachePolicy cachePolicy) {
        // The policy stays on this instance, so later execute() calls reuse it.
        setCachePolicy(cachePolicy);
        execute();
    }

    public void cancel() {
        requestExecutorLazy.getValue().cancel(this);
    }
}
