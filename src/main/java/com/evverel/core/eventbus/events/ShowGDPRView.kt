package com.evverel.core.eventbus.events

/**
 * Used for showing GDPR dialog on start ( on profile or wall, depends on which tab was selected)
 */
class ShowGDPRView
