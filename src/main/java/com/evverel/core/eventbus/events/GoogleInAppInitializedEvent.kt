package com.evverel.core.eventbus.events

/**
 * Used to check if more than 1 of the subscription events was fired
 * Purpose: To prevent 'simultaneous connection requested' exception
 * Does not need to be sent. Lack of this event will block purchase events from being processed
 */
class GoogleInAppInitializedEvent
