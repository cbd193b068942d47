package com.evverel.core.eventbus.events

/**
 * Used for updating gold membership button and option menus after subscription is canceled
 */
class SubscriptionBuyCanceled
