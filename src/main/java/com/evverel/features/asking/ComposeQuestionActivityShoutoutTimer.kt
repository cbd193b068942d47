/*
 * Creates a new java.util.Timer on every call, and each Timer runs its own background thread.
 */
package com.evverel.features.asking

import java.util.Timer

internal object ComposeQuestionActivityShoutoutTimer : () -> Timer {
	override fun invoke(): Timer = Timer()
}
