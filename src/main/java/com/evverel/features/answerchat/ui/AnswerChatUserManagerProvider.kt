/*
 * Supplies a UserManager as a function value, resolved from the Koin root scope reached through an
 * Android ComponentCallbacks.
 */
package com.evverel.features.answerchat.ui

import android.content.ComponentCallbacks

import com.evverel.core.user.UserManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class AnswerChatUserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> UserManager {

    /**
     * Each invocation performs a fresh root-scope lookup using the stored optional qualifier and
     * parameter factory.
     */
    override operator fun invoke(): UserManager =
        callbacks.getKoin().rootScope.get(UserManager::class, qualifier, parameters)

}
