/*
 * Asks the server whether a captcha is required, using only the CHECK_CAPTCHA_REQUIRED definition
 * with no payload; the reply is parsed into CaptchaRequiredResponse and handed to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.CaptchaRequiredResponse;

public class CheckCaptchaRequiredRequest extends BaseRequest<CaptchaRequiredResponse> {
    public CheckCaptchaRequiredRequest(NetworkActionCallback<CaptchaRequiredResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.CHECK_CAPTCHA_REQUIRED);
    }

    @Override
    public Class<CaptchaRequiredResponse> getParsingClass() {
        return CaptchaRequiredResponse.class;
    }
}
