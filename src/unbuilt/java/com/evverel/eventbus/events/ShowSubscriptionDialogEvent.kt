/*
 * Holds no state, so all instances are interchangeable except for identity.
 */
package com.evverel.eventbus.events

class ShowSubscriptionDialogEvent
