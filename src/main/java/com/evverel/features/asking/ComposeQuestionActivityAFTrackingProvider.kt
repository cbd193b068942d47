/*
 * Supplies AFTracking to callers that expect a no-argument function, looking it up in the Koin
 * root scope each time it is invoked.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.core.stats.appsflyer.AFTracking
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityAFTrackingProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> AFTracking {
	/**
	 * The lookup runs on every call, not when the wrapper is constructed, so Koin must be started
	 * before the first call.
	 */
	override fun invoke(): AFTracking {
		return callbacks.getKoin().rootScope.get(com.evverel.core.stats.appsflyer.AFTracking::class, qualifier, function)
	}
}
