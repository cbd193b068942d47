/*
 * Empty class with no state; only its type conveys meaning.
 */
package com.evverel.eventbus.events

class ShowConnectSocialsEvent
