/*
 * Declares a field-less marker class; only its type conveys meaning to receivers.
 */
package com.evverel.core.eventbus.events

class UpdateProfileIconIndicator
