package com.evverel.profile;

import com.evverel.features.profile.ProfileAdapterItemType;
import com.evverel.features.profile.ProfileItem;

/**
 * Profile item that shows the pinned answers motivator in the wall
 */
class PinnedAnswersMotivator implements ProfileItem {

    /**
     * Marks the wall row that renders the motivator card.
     */
    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.PINNED_MOTIVATOR;
    }

}
