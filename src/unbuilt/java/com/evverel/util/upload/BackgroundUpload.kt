/*
 * Upload type for backgrounds: an initial UPLOAD_BACKGROUND_INIT request and a final
 * UPLOAD_BACKGROUND_FINISH request, so hasFinalRequest returns true.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

class BackgroundUpload: UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_BACKGROUND_INIT
    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_BACKGROUND_FINISH
}
