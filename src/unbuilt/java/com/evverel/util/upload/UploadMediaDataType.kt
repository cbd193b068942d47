package com.evverel.util.upload

/**
 * Kind of local media content that can be uploaded.
 */
enum class UploadMediaDataType {

    /**
     * Image data
     */
    IMAGE,

    /**
     * Giphy data
     */
    GIPHY
}
