/*
 * Each profile row reports a ProfileAdapterItemType naming which kind of row it is.
 */
package com.evverel.features.profile;

public interface ProfileItem {
    ProfileAdapterItemType type();
}
