/*
 * Successful sign-up event keyed "signup-success" that extends the inherited success pairs with
 * whether the user was invited.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;

import java.util.Arrays;

public class SignUpSuccessEvent extends EntranceSuccessEvent {

    private boolean mInvited;

    public SignUpSuccessEvent(@NonNull EntranceMethod entranceMethod, @NonNull String userId, boolean invited) {
        super(entranceMethod, userId);
        mInvited = invited;
    }

    @Override
    public String getKey() {
        return "signup-success";
    }

    @Override
    protected String[] getParamsForValueMap() {
        String[] defaultParams = super.getParamsForValueMap();
        // The eight entries from EntranceSuccessEvent grow to ten, so indexes 8 and 9 take the
        // invited pair and the count stays even as PartnerEvent requires.
        defaultParams = Arrays.copyOf(defaultParams, defaultParams.length + 2);
        defaultParams[defaultParams.length - 2] = "invited";
        defaultParams[defaultParams.length - 1] = mInvited ? "Invited" : "Not invited";
        return defaultParams;
    }
}
