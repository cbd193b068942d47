/*
 * Declares a field-less plain class, so separate instances compare by identity.
 */
package com.evverel.core.eventbus.events

class ShowConnectSocialsEvent
