/*
 * Builds the sign-up payload once, in the constructor, and sends it to REGISTER_EXTERNAL, parsing
 * the reply as LoginResponse. Every payload carries the user object, GMT offset, device id, guid,
 * advertising id and install referrer. On top of that, FACEBOOK sends "fb" and VK sends "vk" as
 * the service, with the external token as "data"; any other type sends the user's uid as username
 * plus the password instead.
 */
package com.evverel.network.request;

import com.evverel.core.view.signup.OnSignUpTriggerListener;
import com.evverel.core.view.signup.RegistrationType;
import com.evverel.login.LoginResponse;
import com.evverel.network.RequestDefinition;
import com.evverel.util.AppPreferences;
import com.evverel.util.Initializer;

public class ExternalRegistrationRequest extends BaseRequest<LoginResponse> {

    private final PayloadBuilder payloadBuilder;

    public ExternalRegistrationRequest(final RegistrationType registrationType, final String externalAccessToken,
                                       final OnSignUpTriggerListener.SignUpData signUpData,
                                       final NetworkActionCallback<LoginResponse> callback) {
        super(callback);

        payloadBuilder = new PayloadBuilder()
                .object("user", signUpData.getUser())
                .gmtOffset()
                .deviceId()
                .guid();

        if (registrationType == RegistrationType.FACEBOOK) {
            payloadBuilder
                    .custom("service", "fb")
                    .custom("data", externalAccessToken);
        } else if(registrationType == RegistrationType.VK) {
            payloadBuilder
                    .custom("service", "vk")
                    .custom("data", externalAccessToken);
        } else {
            payloadBuilder
                    .username(signUpData.getUser().getUid())
                    .password(signUpData.getPassword());
        }
        // The advertising id and referrer are read when the request is constructed, not when it is
        // sent.
        payloadBuilder.custom("adid", Initializer.INSTANCE.getAdvertisingId());
        payloadBuilder.custom("referrer", AppPreferences.INSTANCE.getInstallReferrer());
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.REGISTER_EXTERNAL);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
