/*
 * Fetches LocalStorage from the Koin root scope on demand, for code that accepts a () ->
 * LocalStorage.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ComposeQuestionActivityLocalStorageProvider(
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val function: (() -> DefinitionParameters)?,
) : () -> LocalStorage {
	/**
	 * Each call repeats the lookup; whether the same object comes back depends on how LocalStorage
	 * is declared in Koin.
	 */
	override fun invoke(): LocalStorage {
		return callbacks.getKoin().rootScope.get(com.evverel.storage.prefs.LocalStorage::class, qualifier, function)
	}
}
