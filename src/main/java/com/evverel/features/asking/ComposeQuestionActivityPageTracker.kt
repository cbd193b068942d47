/*
 * Returns the PageTracker from its static getInstance accessor on every call, without going
 * through Koin.
 */
package com.evverel.features.asking

import com.evverel.core.stats.page.PageTracker

internal object ComposeQuestionActivityPageTracker : () -> PageTracker {
	override fun invoke(): PageTracker = com.evverel.core.stats.page.PageTracker.getInstance()
}
