/*
 * Resolves ApplicationStateHolder from the Koin container reached through the given
 * ComponentCallbacks, wrapped as a plain function so the lookup happens only when it is called.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.core.ApplicationStateHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityApplicationStateHolderProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> ApplicationStateHolder {
	/**
	 * Koin raises an error here if no matching definition is registered for this type and
	 * qualifier.
	 */
	override fun invoke(): ApplicationStateHolder {
		return callbacks.getKoin().rootScope.get(com.evverel.core.ApplicationStateHolder::class, qualifier, function)
	}
}
