package com.evverel.profile;

/**
 * Represents an element of the profile list
 */
public interface ProfileItem {

    /**
     * Gets the item type
     */
    ProfileAdapterItemType type();

}
