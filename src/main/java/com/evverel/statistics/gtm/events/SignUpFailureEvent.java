/*
 * Failed sign-up event that sends the shared method and error payload under the key
 * "signup-failed".
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;

public class SignUpFailureEvent extends EntranceFailureEvent {

    public SignUpFailureEvent(EntranceMethod entranceMethod, String error) {
        super(entranceMethod, error);
    }

    @Override
    public String getKey() {
        return "signup-failed";
    }
}
