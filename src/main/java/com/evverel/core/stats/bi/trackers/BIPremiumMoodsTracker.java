/*
 * Reports premium-mood steps as BIEventPremiumMood events with activity type "PREMIUM_MOODS" and
 * one subtype per step, sent through the inherited trackBIEvent. Mood selection and coin setting
 * carry the mood id, while prompt and video steps pass an empty string. Prompt decline and video
 * finish also record an instant PREMIUM_MOODS_VIDEO_STATUS statistic, "cancel" and "stop"
 * respectively.
 */
package com.evverel.core.stats.bi.trackers;

import androidx.annotation.NonNull;

import com.evverel.core.stats.bi.events.BIEventPremiumMood;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;

public class BIPremiumMoodsTracker extends BaseBIEventTracker {

    private static final String EVENT_ACTIVITY_TYPE = "PREMIUM_MOODS";
    private static final String MOOD_SELECTED = "mood_selected";
    private static final String PROMPT_DECLINE = "prompt_decline";
    private static final String PROMPT_ACCEPT = "prompt_accept";
    private static final String VIDEO_FINISHED = "video_finished";
    private static final String SET_FOR_COINS = "set_for_coins";

    /**
     * The id is passed through unchanged as the event's third argument.
     */
    public void trackMoodSelected(@NonNull String emoodjiId) {
        trackBIEvent(new BIEventPremiumMood(EVENT_ACTIVITY_TYPE, MOOD_SELECTED, emoodjiId));
    }

    public void trackPromptDecline() {
        // The statistic is recorded before the BI request starts.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "cancel");
        trackBIEvent(new BIEventPremiumMood(EVENT_ACTIVITY_TYPE, PROMPT_DECLINE, ""));
    }

    public void trackPromptAccept() {
        trackBIEvent(new BIEventPremiumMood(EVENT_ACTIVITY_TYPE, PROMPT_ACCEPT, ""));
    }

    public void trackRewardedVideoFinished() {
        trackBIEvent(new BIEventPremiumMood(EVENT_ACTIVITY_TYPE, VIDEO_FINISHED, ""));
        // Here the statistic is recorded after the BI request has been started.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "stop");
    }

    public void trackMoodForCoins(@NonNull String emoodjiId) {
        trackBIEvent(new BIEventPremiumMood(EVENT_ACTIVITY_TYPE, SET_FOR_COINS, emoodjiId));
    }
}
