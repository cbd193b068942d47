/*
 * Builds a sign-up request that carries a user JSON object, a uid and a pass.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import org.json.JSONObject;

public class RegisterRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public RegisterRequest(final JSONObject user, 
                           final String uid,
                           final String pass) {
        this(APICall.REGISTER, user, uid, pass);
    }

    /**
     * Protected so subclasses can send the same three parameters with another call. External
     * registration does this with REGISTER_EXT and a null pass.
     */
    protected RegisterRequest(final APICall apiCall,
                              final JSONObject user,
                              final String uid,
                              final String pass) {
        super(apiCall);
        set("user", user);
        set("uid", uid);
        set("pass", pass);
    }
}
