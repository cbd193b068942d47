/*
 * Describes an avatar upload that pairs the avatar init request with a separate avatar finish
 * request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class AvatarUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_AVATAR_INIT

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_AVATAR_FINISH
}
