package com.evverel.eventbus.events

/**
 * A common event for all likes.
 */
class LikeEvent
