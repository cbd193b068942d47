/*
 * Declares an empty marker class whose instances carry no data or behavior.
 */
package com.evverel.core.eventbus.events

class LikesToogleEvent
