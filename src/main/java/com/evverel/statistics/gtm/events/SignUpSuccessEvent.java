/*
 * Successful sign-up event under "signup-success" that reuses the success pairs and appends an
 * "invited" pair.
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;

import java.util.Arrays;

public class SignUpSuccessEvent extends EntranceSuccessEvent {

    private boolean invited;

    public SignUpSuccessEvent(EntranceMethod entranceMethod, String userId, boolean invited) {
        super(entranceMethod, userId);
        this.invited = invited;
    }

    @Override
    protected String[] getParamsForValueMap() {
        String[] baseParams = super.getParamsForValueMap();
        // Growing the array by two keeps the new key and value together as a pair: the base 8
        // entries become 10, so the count stays even for the PartnerEvent check.
        String[] params = Arrays.copyOf(baseParams, baseParams.length + 2);
        params[params.length - 2] = "invited";
        params[params.length - 1] = invited ? "Invited" : "Not invited";
        return params;
    }

    @Override
    public String getKey() {
        return "signup-success";
    }
}
