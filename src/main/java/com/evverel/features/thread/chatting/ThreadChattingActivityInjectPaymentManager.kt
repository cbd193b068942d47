/*
 * Wraps a Koin lookup of PaymentManager as a zero-argument function, deferring resolution until
 * invoke runs.
 */
package com.evverel.features.thread.chatting

import android.content.ComponentCallbacks
import com.evverel.features.purchases.PaymentManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class ThreadChattingActivityInjectPaymentManager(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Lambda<PaymentManager>(0), Function0<PaymentManager> {
    /**
     * Each call looks up the root scope again; a null qualifier selects the unqualified
     * definition.
     */
    override fun invoke(): PaymentManager =
        thisInject.getKoin().rootScope.get(PaymentManager::class, qualifier, parameters)
}
