/*
 * Registers a new account through REGISTER. The whole payload is assembled once in the constructor
 * from the sign-up data: the user object, credentials, time zone offset, device and advertising
 * identifiers, referrer, invite token, optional captcha fields, funnel source and a fixed
 * registration source name. Errors are mapped by FacebookErrorMapper instead of the default
 * mapper, and the reply is parsed as LoginResponse.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;
import com.evverel.core.view.signup.OnSignUpTriggerListener;
import com.evverel.core.view.signup.RegistrationType;
import com.evverel.network.RequestDefinition;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.error.FacebookErrorMapper;
import com.evverel.network.response.LoginResponse;

public class NativeSignUpRequest extends BaseRequest<LoginResponse> {

    private final PayloadBuilder payloadBuilder;

    public NativeSignUpRequest(final OnSignUpTriggerListener.SignUpData signUpData,
                               final String localNotificationCode,
                               final NetworkActionCallback<LoginResponse> callback,
                               final String referrerCookie,
                               final String token) {
        super(callback);
        this.payloadBuilder = new PayloadBuilder()
                .object("user", signUpData.getUser())
                .gmtOffset();
        // The user object's uid doubles as the username, and the payload carries both the
        // builder's advertising id and an adid read from Initializer.
        this.payloadBuilder.username(signUpData.getUser().getUid())
                .password(signUpData.getPassword())
                .gmtOffset()
                .deviceId()
                .guid()
                .advertisingId()
                .custom("adid", Initializer.instance().getAdvertisingId())
                .custom("referrer", referrerCookie)
                .inviteToken(token);
        // Each captcha field is added only when it is non-empty, so an attempt made without a
        // captcha sends neither field.
        if (!TextUtils.isEmpty(signUpData.getCaptchaKey())) {
            payloadBuilder.custom("captcha_key", signUpData.getCaptchaKey());
        }
        if (!TextUtils.isEmpty(signUpData.getCaptchaData())) {
            payloadBuilder.custom("captcha_data", signUpData.getCaptchaData());
        }
        if (!TextUtils.isEmpty(localNotificationCode)) {
            payloadBuilder.funnelNotifSource(localNotificationCode);
        }
        // The source always names the EVVEREL registration type, independent of any funnel code
        // added above.
        payloadBuilder.source(RegistrationType.EVVEREL.getRegEventName());
    }

    @Override
    protected ErrorMapper getErrorMapper() {
        return new FacebookErrorMapper();
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.REGISTER);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
