/*
 * Names an upload's first and final requests; NO_REQUEST as the final one makes hasFinalRequest
 * false.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

interface UploadType {
    val initialUploadRequest: RequestDefinition
    val finalUploadRequest: RequestDefinition
    fun hasFinalRequest(): Boolean {
        return finalUploadRequest != RequestDefinition.NO_REQUEST
    }

}
