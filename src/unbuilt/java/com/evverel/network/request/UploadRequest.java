/*
 * Base class for callback-driven requests that take their first and last request definitions from
 * the UploadType passed in; subclasses call initRequest and finishRequest to get them.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.util.upload.UploadType;

public abstract class UploadRequest<T> extends BaseRequest<T>{

    private final UploadType uploadType;

    public UploadRequest(UploadType uploadType, NetworkActionCallback<T> callback) {
        super(callback);
        this.uploadType = uploadType;
    }

    protected RequestDefinition initRequest() {
        return uploadType.getInitialUploadRequest();
    }

    protected RequestDefinition finishRequest() {
        return uploadType.getFinalUploadRequest();
    }

}
