/*
 * Successful login event that sends the member, logged-in, method and user id pairs under
 * "login-success".
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;

public class LoginSuccessEvent extends EntranceSuccessEvent {

    public LoginSuccessEvent(EntranceMethod entranceMethod, String userId) {
        super(entranceMethod, userId);
    }

    @Override
    public String getKey() {
        return "login-success";
    }
}
