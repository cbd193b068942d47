/*
 * Base for paged list requests: subclasses describe the request and how to parse it. execute first
 * tries the cache, and on a miss hands the request to an injected RequestExecutor with a default
 * error mapper. Callers set the callback, the paging fields and optionally a cache policy before
 * executing. cancel either cancels through the executor or only marks the request as canceled,
 * depending on that policy.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorMapper;
import com.google.gson.JsonDeserializer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class PaginatedRequest<T> extends Cacheable implements Requestable<PaginatedResponse<T>> {

    /**
     * The executor is resolved lazily through Koin, so it is looked up on the first execute or
     * cancel, not at construction.
     */
    private final Lazy<RequestExecutor> requestExecutorLazy = KoinJavaComponent.<RequestExecutor>inject(RequestExecutor.class);
    protected NetworkActionCallback<PaginatedResponse<T>> callback;

    /**
     * These paging fields are public and mutable; by default a page holds 25 items starting at
     * offset 0.
     */
    public int pageLimit = 25;
    public int offset = 0;

    private ErrorMapper getErrorMapper() {
        return new DefaultErrorMapper();
    }

    public void setCallback(NetworkActionCallback<PaginatedResponse<T>> callback) {
        this.callback = callback;
    }

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> parsingMapping = new HashMap<>();
        parsingMapping.put("totalCount", "count");
        return parsingMapping;
    }

    @Override
    public JsonDeserializer getJsonDeserializer() {
        return null;
    }

    @Override
    public void execute() {
        if (!getCache(this, callback)) {
            requestExecutorLazy.getValue().execute(this, getErrorMapper(), callback);
        }
    }

    @Override
    public void execute(CachePolicy policy) {
        setCachePolicy(policy);
        execute();
    }

    public void cancel() {
        if (getCachePolicy() == CachePolicy.NO_CACHE) {
            requestExecutorLazy.getValue().cancel(this);
        } else {
            markAsCanceled(this);
        }
    }

}
