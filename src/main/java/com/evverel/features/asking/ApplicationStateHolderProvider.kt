/*
 * Each invocation asks the component's Koin root scope for ApplicationStateHolder, with the stored
 * qualifier and parameters, so the lookup is deferred until first use.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks

import com.evverel.core.ApplicationStateHolder

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApplicationStateHolderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> ApplicationStateHolder {
    override operator fun invoke() = callbacks.getKoin().rootScope.get<ApplicationStateHolder>(qualifier, parameters)
}
