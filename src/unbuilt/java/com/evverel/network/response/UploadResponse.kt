/*
 * Wraps one Upload value in the field upload and has no default.
 */
package com.evverel.network.response

import com.evverel.model.domain.util.upload.Upload

data class UploadResponse(
        val upload: Upload
)
