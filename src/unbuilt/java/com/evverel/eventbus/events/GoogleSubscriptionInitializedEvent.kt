/*
 * Carries no data; subscribers can tell it apart only by its class.
 */
package com.evverel.eventbus.events

class GoogleSubscriptionInitializedEvent
