/*
 * Base for upload requests. It keeps the UploadType and gives subclasses its initial and final
 * request definitions, so each subclass picks the step it performs.
 */
package com.evverel.network.request.upload

import com.evverel.core.upload.UploadType
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

abstract class UploadRequest<T>(
    private val uploadType: UploadType,
    callback: NetworkActionCallback<T>?
) : BaseRequest<T>(callback) {
    protected fun initRequest(): RequestDefinition {
        return uploadType.initialUploadRequest
    }

    protected fun finishRequest(): RequestDefinition {
        return uploadType.finalUploadRequest
    }
}
