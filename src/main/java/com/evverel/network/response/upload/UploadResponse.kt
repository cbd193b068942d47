/*
 * Response body that wraps a single Upload object.
 */
package com.evverel.network.response.upload

import com.evverel.model.domain.util.upload.Upload

data class UploadResponse(
    val upload: Upload,
)
