/*
 * Receives a media upload's outcome: a request id plus a typed response on success, or an error
 * message resource.
 */
package com.evverel.core.upload;

import com.evverel.network.response.upload.BaseMediaUploadResponse;

public interface MediaUploadCallback<T extends BaseMediaUploadResponse> {
    void onUploadSuccess(long uploadRequestId, T response);

    void onUploadError(int errorMessageResource);
}
