package com.evverel.profile;

import java.util.List;

/**
 * Profile list entry grouping the pinned items; update swaps the list reference without copying
 * it.
 */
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
