/*
 * Empty class with no fields; its type alone identifies the event.
 */
package com.evverel.eventbus.events

class GoogleInAppInitializedEvent
