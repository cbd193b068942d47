/*
 * Looks up UserManager in the Koin root scope each time it is invoked, using the qualifier and
 * parameter supplier captured at construction.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.core.user.UserManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityUserManagerProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> UserManager {
	/**
	 * callbacks is used only to reach the Koin instance.
	 */
	override fun invoke(): UserManager {
		return callbacks.getKoin().rootScope.get(com.evverel.core.user.UserManager::class, qualifier, function)
	}
}
