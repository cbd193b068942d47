/*
 * A zero-argument function that, each time it is invoked, resolves LocalStorage from the Koin root
 * scope of the given component, using the stored qualifier and parameters, and returns it typed as
 * Any.
 */
package com.evverel.features.privatechat.ui

import android.content.ComponentCallbacks
import com.evverel.storage.prefs.LocalStorage
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocalStorageProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
        callbacks.getKoin().rootScope.get(
            LocalStorage::class,
            qualifier,
            parameters
        )
}
