/*
 * Entry in a profile list that reports which adapter item type renders it.
 */
package com.evverel.models.profile;

import com.evverel.adapter.profile.ProfileAdapterItemType;

public interface ProfileItem {

    ProfileAdapterItemType type();
}
