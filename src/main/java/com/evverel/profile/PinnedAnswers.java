/*
 * Wraps a replaceable list of pinned profile items as one profile item of type PINNED_ITEMS;
 * update swaps the list reference without copying it.
 */
package com.evverel.profile;

import com.evverel.features.profile.ProfileAdapterItemType;
import com.evverel.features.profile.ProfileItem;
import java.util.List;

class PinnedAnswers implements ProfileItem {

    private List<ProfileItem> pinnedAnswers;

    PinnedAnswers(List<ProfileItem> pinnedAnswers) {
        this.pinnedAnswers = pinnedAnswers;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.PINNED_ITEMS;
    }

    List<ProfileItem> getPinnedAnswers() {
        return pinnedAnswers;
    }

    void update(List<ProfileItem> list) {
        pinnedAnswers = list;
    }
}
