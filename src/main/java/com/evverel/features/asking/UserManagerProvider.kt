/*
 * Resolves UserManager on demand from the Koin root scope reached through the given component,
 * with optional qualifier and parameters.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks

import com.evverel.core.user.UserManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> UserManager {
    override operator fun invoke() = callbacks.getKoin().rootScope.get<UserManager>(qualifier, parameters)
}
