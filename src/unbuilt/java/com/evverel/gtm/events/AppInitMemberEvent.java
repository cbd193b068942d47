/*
 * App start event keyed "app-init" whose partner parameters depend on whether a user id is known.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class AppInitMemberEvent extends PartnerEvent {

    private final String mUserId;

    public AppInitMemberEvent() {
        mUserId = "";
    }

    public AppInitMemberEvent(@NonNull String userId) {
        mUserId = userId;
    }

    @Override
    public String getKey() {
        return "app-init";
    }

    @Override
    protected String[] getParamsForValueMap() {
        // An empty id, from either constructor, reports member and logged-in as No with no
        // user-id; otherwise both are Yes and the id is added.
        return TextUtils.isEmpty(mUserId) ? new String[]{"member", "No", "logged-in", "No"} :
                new String[]{"member", "Yes", "logged-in", "Yes", "user-id", mUserId};
    }
}
