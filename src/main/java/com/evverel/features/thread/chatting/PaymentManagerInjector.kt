/*
 * Lazily resolves a PaymentManager by calling the instance, which looks it up in Koin's root scope
 * through the given component callbacks, with the optional qualifier and parameters.
 */
package com.evverel.features.thread.chatting

import android.content.ComponentCallbacks

import com.evverel.features.purchases.PaymentManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PaymentManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) :
    (() -> PaymentManager) {

    override fun invoke(): PaymentManager {
        // Each invoke repeats the lookup, so whether the same object returns depends on its Koin
        // definition.
        return callbacks.getKoin().rootScope.get(qualifier = qualifier, parameters = parameters)
    }
}
