/*
 * Holds one immutable Boolean, isFreeTrialPurchase, and no other state.
 */
package com.evverel.eventbus.events

class SubscriptionBoughtEvent(val isFreeTrialPurchase: Boolean)
