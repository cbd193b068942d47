/*
 * Failed sign-up, reported under "signup-failed" with the method and error map built by
 * EntranceFailureEvent.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;

public class SignUpFailureEvent extends EntranceFailureEvent {

    public SignUpFailureEvent(@NonNull EntranceMethod entranceMethod, @NonNull String error) {
        super(entranceMethod, error);
    }

    @Override
    public String getKey() {
        return "signup-failed";
    }
}
