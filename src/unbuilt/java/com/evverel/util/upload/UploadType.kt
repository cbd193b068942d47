/*
 * Pairs an initial upload request with an optional final one; hasFinalRequest is false exactly
 * when finalUploadRequest is NO_REQUEST.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

interface UploadType {
    fun hasFinalRequest(): Boolean {
        return finalUploadRequest != RequestDefinition.NO_REQUEST
    }

    val initialUploadRequest: RequestDefinition

    val finalUploadRequest: RequestDefinition
}
