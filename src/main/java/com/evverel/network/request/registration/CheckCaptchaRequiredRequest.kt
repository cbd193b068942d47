/*
 * Asks the CHECK_CAPTCHA_REQUIRED endpoint whether a captcha is needed and parses the reply into
 * CaptchaRequiredResponse.
 */
package com.evverel.network.request.registration

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.registration.CaptchaRequiredResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class CheckCaptchaRequiredRequest(
    callback: NetworkActionCallback<CaptchaRequiredResponse>?
) : BaseRequest<CaptchaRequiredResponse>(callback) {

    /**
     * No payloadBuilder is set, so the request carries only what RequestData itself supplies for
     * this definition.
     */
    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.CHECK_CAPTCHA_REQUIRED)
        }

    override fun getParsingClass(): Class<CaptchaRequiredResponse> = CaptchaRequiredResponse::class.java

}
