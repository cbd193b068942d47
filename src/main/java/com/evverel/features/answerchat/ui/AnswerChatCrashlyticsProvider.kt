/*
 * Supplies a CrashlyticsHelper as a function value, resolved from the Koin root scope reached
 * through an Android ComponentCallbacks.
 */
package com.evverel.features.answerchat.ui

import android.content.ComponentCallbacks

import com.evverel.util.crashreports.CrashlyticsHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class AnswerChatCrashlyticsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> CrashlyticsHelper {

    /**
     * Every call repeats the lookup with the stored qualifier and parameters, and this class keeps
     * no reference to the result.
     */
    override operator fun invoke(): CrashlyticsHelper =
        callbacks.getKoin().rootScope.get(CrashlyticsHelper::class, qualifier, parameters)

}
