/*
 * Gives deferred access to LocalStorage by resolving it from the component's Koin root scope
 * whenever it is invoked.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks

import com.evverel.storage.prefs.LocalStorage

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LocalStorageProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> LocalStorage {
    override operator fun invoke() = callbacks.getKoin().rootScope.get<LocalStorage>(qualifier, parameters)
}
