/*
 * Split-assignment event recording the user's group for the fixed split name
 * app.vk_split_enabled_countries.
 */
package com.evverel.core.stats.bi.events;

import com.google.gson.annotations.SerializedName;

public class BIEventVkSplit extends BIEvent {

    private static final String ACTIVITY_TYPE = "FIREBASE_USER_SPLIT";

    @SerializedName("split_name")
    private String splitName = "app.vk_split_enabled_countries";

    @SerializedName("split_group")
    private String splitGroup;

    public BIEventVkSplit(String group) {
        super(ACTIVITY_TYPE);
        // The group string is stored as given, null included.
        splitGroup = group;
    }
}
