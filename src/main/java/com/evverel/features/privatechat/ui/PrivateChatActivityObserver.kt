/*
 * Wraps a Kotlin function as a LiveData Observer, handing each onChanged value straight to it.
 */
package com.evverel.features.privatechat.ui

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class PrivateChatActivityObserver(
    private val function: (t: Any?) -> Unit
) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Equality rests only on the wrapped function, so another adapter around the same function
     * matches this one; hashCode follows suit.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
