/*
 * Reports premium-mood actions as BI events under the PREMIUM_MOODS category, each with an action
 * name and a detail string that only mood selection fills in. Declining a prompt and finishing a
 * rewarded video also post a PREMIUM_MOODS_VIDEO_STATUS instant event to StatisticsManager.
 */
package com.evverel.core.stats.events;

import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;

public class PremiumMoodsTrackerBI extends BaseBIEventTracker implements PremiumMoodsTracker {

    @Override
    public void trackMoodSelected(String moodName) {
        trackBIEvent(new PremiumMoodData("PREMIUM_MOODS", "mood_selected", moodName));
    }

    @Override
    public void trackPromptAccept() {
        trackBIEvent(new PremiumMoodData("PREMIUM_MOODS", "prompt_accept", ""));
    }

    @Override
    public void trackPromptDecline() {
        // The status event is posted before the BI event here, while trackRewardedVideoFinished
        // posts its status after the BI event.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "cancel");
        trackBIEvent(new PremiumMoodData("PREMIUM_MOODS", "prompt_decline", ""));
    }

    @Override
    public void trackRewardedVideoFinished() {
        trackBIEvent(new PremiumMoodData("PREMIUM_MOODS", "video_finished", ""));
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "stop");
    }
}
