/*
 * Upload type for avatars: an initial UPLOAD_AVATAR_INIT request and a final UPLOAD_AVATAR_FINISH
 * request, so hasFinalRequest returns true.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

class AvatarUpload: UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_AVATAR_INIT
    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_AVATAR_FINISH
}
