/*
 * Passes the upload type, upload result and callback straight to FinishUploadRequest; its
 * payloadBuilder override returns the parent's builder unchanged, so the payload is whatever
 * FinishUploadRequest builds.
 */
package com.evverel.network.request;

import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.core.upload.UploadType;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class ProfileItemFinishUploadRequest extends FinishUploadRequest {

    public ProfileItemFinishUploadRequest(final UploadType type, final FileUploadSuccess data, final NetworkActionCallback<ResponseOk> callback) {
        super(type, data, callback);
    }

    @Override
    protected PayloadBuilder payloadBuilder() {
        return super.payloadBuilder();
    }
}
