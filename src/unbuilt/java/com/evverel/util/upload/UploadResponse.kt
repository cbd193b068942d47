/*
 * Wraps a single Upload, which may be null.
 */
package com.evverel.util.upload

data class UploadResponse(
    val upload: Upload?
)
