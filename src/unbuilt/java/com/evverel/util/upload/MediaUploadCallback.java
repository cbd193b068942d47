/*
 * Receives the end of a media upload: a request id with its response, or an error message
 * resource.
 */
package com.evverel.util.upload;

import com.evverel.network.response.upload.BaseMediaUploadResponse;

public interface MediaUploadCallback<T extends BaseMediaUploadResponse> {

    void onUploadSuccess(long uploadRequestId, T response);

    void onUploadError(int errorMessageResource);
}
