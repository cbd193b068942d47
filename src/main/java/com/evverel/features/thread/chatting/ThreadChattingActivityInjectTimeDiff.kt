/*
 * Defers resolving TimeDiff from Koin's root scope until invoke runs, using the held component,
 * qualifier and parameters.
 */
package com.evverel.features.thread.chatting

import android.content.ComponentCallbacks
import com.evverel.util.datetime.TimeDiff
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class ThreadChattingActivityInjectTimeDiff(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Lambda<TimeDiff>(0), Function0<TimeDiff> {
    /**
     * The parameters lambda, when not null, is passed through so Koin can build the parameters for
     * this lookup.
     */
    override fun invoke(): TimeDiff =
        thisInject.getKoin().rootScope.get(TimeDiff::class, qualifier, parameters)
}
