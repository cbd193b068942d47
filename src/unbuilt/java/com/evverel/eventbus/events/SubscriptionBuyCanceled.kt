/*
 * Empty class; receivers learn nothing beyond the fact of its type.
 */
package com.evverel.eventbus.events

class SubscriptionBuyCanceled
