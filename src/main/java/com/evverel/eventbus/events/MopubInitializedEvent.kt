/*
 * Fieldless class; an instance carries no data, so only its type matters.
 */
package com.evverel.eventbus.events

class MopubInitializedEvent
