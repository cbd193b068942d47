package com.evverel.thread.chatting

import android.content.ComponentCallbacks
import com.evverel.payment.PaymentManager
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves the [PaymentManager] from the root Koin scope. */
internal class PaymentManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<Any> by { callbacks.getKoin().rootScope.get(PaymentManager::class, qualifier, function) }
