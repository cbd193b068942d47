package com.evverel.eventbus.events

/**
 * Tells interested components that the "Show Likes" toggle button has been pressed.
 */
class LikesToogleEvent
