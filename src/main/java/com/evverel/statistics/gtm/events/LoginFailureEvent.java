/*
 * Failed login event that sends the shared method and error payload under the key "login-failed".
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;

public class LoginFailureEvent extends EntranceFailureEvent {

    public LoginFailureEvent(EntranceMethod entranceMethod, String error) {
        super(entranceMethod, error);
    }

    @Override
    public String getKey() {
        return "login-failed";
    }
}
