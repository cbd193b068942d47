/*
 * Supplies a CrashlyticsHelper on demand by resolving it from the Koin root scope of the given
 * component, with the stored qualifier and parameters, each time the function is invoked.
 */
package com.evverel.features.answerchat.ui

import android.content.ComponentCallbacks
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CrashlyticsHelperInjectLambda(private val thisInject: ComponentCallbacks,
                                    private val qualifier: Qualifier?,
                                    private val parameters: (() -> DefinitionParameters)?,
): () -> com.evverel.util.crashreports.CrashlyticsHelper {
  override operator fun invoke(): CrashlyticsHelper = thisInject.getKoin().rootScope.get(qualifier = qualifier, parameters = parameters)
}
