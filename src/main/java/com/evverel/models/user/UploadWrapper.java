/*
 * Wraps a single Upload object, returned as is by getUpload.
 */
package com.evverel.models.user;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.util.upload.Upload;

public class UploadWrapper extends ResponseError {

    private Upload upload;

    public Upload getUpload() {
        return upload;
    }
}
