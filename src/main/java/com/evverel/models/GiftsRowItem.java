/*
 * One profile-list row of gifts read as left, middle and right slots, reported to the adapter as
 * the GIFT item type.
 */
package com.evverel.models;

import com.evverel.features.profile.ProfileAdapterItemType;
import com.evverel.features.profile.ProfileItem;
import com.evverel.model.domain.profile.Gift;

public class GiftsRowItem implements ProfileItem {

    private Gift[] mGiftsHolder;

    public GiftsRowItem(Gift[] items) {
        // Only the first slot is checked. Callers must pass an array long enough for getMiddle and
        // getRight, whose slots may hold null.
        if (items == null || items.length <= 0 || items[0] == null) {
            throw new IllegalArgumentException("Missing valid dependency!");
        }
        this.mGiftsHolder = items;
    }

    public Gift getLeft() {
        return mGiftsHolder[0];
    }

    public Gift getMiddle() {
        return mGiftsHolder[1];
    }

    public Gift getRight() {
        return mGiftsHolder[2];
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.GIFT;
    }
}
