/*
 * Upload success payload extending the shared upload fields, with snake_case JSON keys mapped onto
 * camelCase properties through Gson's SerializedName annotations.
 */
package com.evverel.network.response.upload

import com.google.gson.annotations.SerializedName

class FileUploadSuccess : BaseMediaUploadResponse() {
    @SerializedName("full_name")
    val fullName: String? = null

    @SerializedName("content_type")
    val contentType: String? = null

    @SerializedName("avatar_id")
    val avatarId: Long = 0

    @SerializedName("original_size")
    val originalSize: Long = 0
}
