/*
 * Builds a REGISTER_EXT sign-up through an external service, reusing RegisterRequest for the user
 * object and uid.
 */
package com.evverel.backend.protocol;

import com.evverel.config.APICall;

import org.json.JSONObject;

public class RegisterExternalServiceRequest extends RegisterRequest {
    private static final long serialVersionUID = 1L;

    public RegisterExternalServiceRequest(final JSONObject user,
                                          final String uid,
                                          final ExternalService service,
                                          final String accessToken) {
        // pass is null here. The service code and access token go under service and data, the keys
        // ExternalServiceRequest uses.
        super(APICall.REGISTER_EXT, user, uid, null);

        set("service", service.value);
        set("data", accessToken);
    }
}
