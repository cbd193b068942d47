/*
 * Fetches FirebaseStatisticManager from the Koin root scope of the supplied component, applying
 * the stored qualifier and parameters each time this function is called.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks

import com.evverel.core.stats.firebase.FirebaseStatisticManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FirebaseStatisticManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> FirebaseStatisticManager {
    override operator fun invoke() = callbacks.getKoin().rootScope.get<FirebaseStatisticManager>(qualifier, parameters)
}
