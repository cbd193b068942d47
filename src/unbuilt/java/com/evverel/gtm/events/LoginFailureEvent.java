/*
 * Failed login, reported under the key "login-failed" with the method and error map from
 * EntranceFailureEvent.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;

public class LoginFailureEvent extends EntranceFailureEvent {

    public LoginFailureEvent(@NonNull EntranceMethod entranceMethod, @NonNull String error) {
        super(entranceMethod, error);
    }

    @Override
    public String getKey() {
        return "login-failed";
    }
}
