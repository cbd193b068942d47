/*
 * Fieldless class; the instance itself carries no information beyond its type.
 */
package com.evverel.eventbus.events

class RewardedVideoShownEvent
