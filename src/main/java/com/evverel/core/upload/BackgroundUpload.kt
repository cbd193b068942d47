/*
 * Describes a background upload that pairs the background init request with a separate background
 * finish request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class BackgroundUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_BACKGROUND_INIT

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_BACKGROUND_FINISH
}
