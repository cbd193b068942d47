package com.evverel.core.eventbus.events

/**
 * Event fired when [GoogleSubscriptionLogicModelImpl] is initialized with connection set up
 * Used then for setting up available subscription options in [SubscriptionDiscountDialog]
 */
class GoogleSubscriptionDiscountInitializedEvent
