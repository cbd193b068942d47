package com.evverel.core.eventbus.events

/**
 * Used for updating gold membership button and option menus after buying the subscription or renews
 * Also close the paywall screen
 */
class SubscriptionBoughtEvent(val isFreeTrialPurchase: Boolean)
