/*
 * Wraps a Koin root-scope lookup of FirebaseStatisticManager in a function object, so the instance
 * is fetched only when invoke is called rather than when the wrapper is built.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityFirebaseStatisticManagerProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> FirebaseStatisticManager {
	/**
	 * The qualifier and parameter supplier are passed to Koin as they were given.
	 */
	override fun invoke(): FirebaseStatisticManager {
		return callbacks.getKoin().rootScope.get(com.evverel.core.stats.firebase.FirebaseStatisticManager::class, qualifier, function)
	}
}
