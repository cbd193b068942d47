package com.evverel.eventbus.events

/**
 * Broadcast for GDPR policies
 */
class ShowGDPRView
