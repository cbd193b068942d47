/*
 * Carries no payload; only the class identity tells what happened.
 */
package com.evverel.eventbus.events

class UpdateProfileIconIndicator
