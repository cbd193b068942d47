/*
 * Reports an app open, with device details, to OPEN_EVENT. The constructor fills one payload
 * builder with the device id, advertising id, OS version, optional connection type and device
 * model, and getRequestData attaches that same builder each time it is called. A temporary access
 * token is put on the request only when it is non-empty.
 */
package com.evverel.network.request

import android.os.Build
import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.device.DeviceUtils

class OpenEventRequest : BaseRequest<ResponseOk> {

    companion object {
        private const val ADVERTISING_ID = "adid"
        private const val OS_VERSION = "os_version"
        private const val ANDROID = "Android "
        private const val DEVICE_MODEL = "deviceModel"
        private const val CONNECTION_TYPE = "connType"
    }

    private val temporaryAccessToken: String?
    private val builder: PayloadBuilder

    constructor(advertisingId: String,
                temporaryAccessToken: String?,
                connectionType: String?,
                callback: NetworkActionCallback<ResponseOk>?) : super(callback) {
        builder = PayloadBuilder().deviceId().custom(ADVERTISING_ID, advertisingId)
        // Example: a device on release 13 sends "Android 13", because the constant ends in a
        // space.
        builder.custom(OS_VERSION, ANDROID + Build.VERSION.RELEASE)
        // connectionType is declared nullable; the field is added only when a value is known.
        if (connectionType != null) {
            builder.custom(CONNECTION_TYPE, connectionType)
        }
        val deviceModel = DeviceUtils.getDeviceName()
        builder.custom(DEVICE_MODEL, deviceModel)
        this.temporaryAccessToken = temporaryAccessToken
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.OPEN_EVENT).apply {
            payloadBuilder = builder
        }

        // TextUtils.isEmpty treats both null and an empty string as empty, so either one leaves
        // the request's temporary token unset.
        if (!TextUtils.isEmpty(temporaryAccessToken)) {
            data.temporaryAccessToken = temporaryAccessToken
        }

        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
