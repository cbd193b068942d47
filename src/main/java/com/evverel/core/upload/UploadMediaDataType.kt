/*
 * Names the two kinds of media data an upload can carry.
 */
package com.evverel.core.upload

enum class UploadMediaDataType {
    IMAGE,
    GIPHY;
}
