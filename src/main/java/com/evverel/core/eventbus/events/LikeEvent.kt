package com.evverel.core.eventbus.events

/**
 * Event sent if User added a like
 * UI should be updated wit the new like and update an statistic
 */
class LikeEvent
