/*
 * Successful login under the key "login-success"; the method, member, logged-in and user-id pairs
 * come from EntranceSuccessEvent.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;

public class LoginSuccessEvent extends EntranceSuccessEvent {

    public LoginSuccessEvent(@NonNull EntranceMethod entranceMethod, @NonNull String userId) {
        super(entranceMethod, userId);
    }

    @Override
    public String getKey() {
        return "login-success";
    }
}
