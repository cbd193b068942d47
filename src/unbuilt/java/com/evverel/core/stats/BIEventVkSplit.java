/*
 * Event of type FIREBASE_USER_SPLIT reporting the user's group within one fixed split name. Gson
 * writes these as split_name and split_group.
 */
package com.evverel.core.stats;

import com.google.gson.annotations.SerializedName;

public class BIEventVkSplit extends BIEvent {

    private static final String SPLIT_TYPE = "app.vk_split_enabled_countries";

    @SerializedName("split_name")
    private String splitName = SPLIT_TYPE;

    @SerializedName("split_group")
    private String splitGroup;

    public BIEventVkSplit(String splitGroup) {
        super("FIREBASE_USER_SPLIT");
        this.splitGroup = splitGroup;
    }
}
