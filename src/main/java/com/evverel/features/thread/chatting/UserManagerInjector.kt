/*
 * Lazily resolves a UserManager from Koin's root scope via the component callbacks whenever the
 * instance is invoked, using the optional qualifier and parameters.
 */
package com.evverel.features.thread.chatting

import android.content.ComponentCallbacks

import com.evverel.core.user.UserManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class UserManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) :
    (() -> UserManager) {

    override fun invoke(): UserManager {
        // A new lookup happens on every call, and no result is cached here.
        return callbacks.getKoin().rootScope.get(qualifier = qualifier, parameters = parameters)
    }
}
