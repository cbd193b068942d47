/*
 * Upload type for a photo poll option: a single PHOTO_POLLS_UPLOAD request, with NO_REQUEST as its
 * final request.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

class PhotoPollOptionUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.PHOTO_POLLS_UPLOAD

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
