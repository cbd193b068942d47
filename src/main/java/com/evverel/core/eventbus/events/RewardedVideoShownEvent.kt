package com.evverel.core.eventbus.events

/**
 * Triggered when a rewarded video has been shown successfully
 */
class RewardedVideoShownEvent
