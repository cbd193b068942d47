/*
 * Lets a caller hold a () -> ActionTrackerBI and put off the Koin root-scope lookup until the
 * value is first needed.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityActionTrackerBIProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> ActionTrackerBI {
	/**
	 * A null qualifier selects the unnamed definition, and a null function passes no definition
	 * parameters.
	 */
	override fun invoke(): ActionTrackerBI {
		return callbacks.getKoin().rootScope.get(com.evverel.core.stats.bi.trackers.ActionTrackerBI::class, qualifier, function)
	}
}
