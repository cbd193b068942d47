/*
 * Records a "follow-user" interaction by adding the number of users followed, and whether it was a
 * mass or individual follow, to the screen-name map.
 */
package com.evverel.statistics.gtm.events;

import java.util.Map;

public class FollowUserEvent extends InteractionEvent {
    private final String followUserType;
    private final int followCount;

    public FollowUserEvent(final int followCount, final String whereElementClicked) {
        super("follow-user", whereElementClicked);
        // A count above one is "mass"; a count of 1, 0 or a negative number becomes "individual".
        followUserType = followCount > 1 ? "mass" : "individual";
        this.followCount = followCount;
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> followEventMap = super.getValue();
        followEventMap.put("follow-target", followUserType);
        followEventMap.put("follow-count", followCount);
        return followEventMap;
    }
}
