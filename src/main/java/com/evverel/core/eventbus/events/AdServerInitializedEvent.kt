package com.evverel.core.eventbus.events

/**
 * Used for showing prefetched openAdDialog on FlowActivity / after FlowActivity was initialized
 */
class AdServerInitializedEvent
