/*
 * Placeholder profile list entry that reports the EMPTY_STUB item type and carries an int message
 * value fixed at construction.
 */
package com.evverel.models.profile;

import com.evverel.features.profile.ProfileAdapterItemType;
import com.evverel.features.profile.ProfileItem;

public class EmptyProfileItem implements ProfileItem {

    private final int mMessage;

    public EmptyProfileItem(int message) {
        mMessage = message;
    }

    public int getMessage() {
        return mMessage;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.EMPTY_STUB;
    }
}
