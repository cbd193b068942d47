package com.evverel.core.stats.events;

/**
 * Tracks premium mood selection analytics events
 */
public interface PremiumMoodsTracker {
    /**
     * Track when user chooses mood from premium moods set
     */
    void trackMoodSelected(String moodName);

    /**
     * Track when user accepts the prompt
     */
    void trackPromptAccept();

    /**
     * Track when user declines the prompt
     */
    void trackPromptDecline();

    /**
     * Track user got reward from finishing video
     */
    void trackRewardedVideoFinished();
}
