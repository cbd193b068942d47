/*
 * Reports how an image upload ended: the upload's request id on success, or an integer error code.
 */
package com.evverel.upload;

public interface ImageUploadCallback {
    void onUploadSuccess(String uploadRequestId);

    void onUploadError(int error);
}
