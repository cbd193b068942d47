/*
 * Works like the CrashlyticsHelper variant but resolves UserManager: every invocation asks the
 * component's Koin root scope, using the stored qualifier and parameters.
 */
package com.evverel.features.answerchat.ui

import android.content.ComponentCallbacks
import com.evverel.core.user.UserManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class UserManagerInjectLambda(private val thisInject: ComponentCallbacks,
                              private val qualifier: Qualifier?,
                              private val parameters: (() -> DefinitionParameters)?,
): () -> com.evverel.core.user.UserManager {
  override operator fun invoke(): UserManager = thisInject.getKoin().rootScope.get(qualifier = qualifier, parameters = parameters)
}
