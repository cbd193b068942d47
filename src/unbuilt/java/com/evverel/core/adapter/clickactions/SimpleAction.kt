/*
 * Adapts Action<Void> to a no-argument execute and ignores the passed value.
 */
package com.evverel.core.adapter.clickactions

abstract class SimpleAction : Action<Void> {
    override fun execute(v: Void?) {
        execute()
    }

    abstract fun execute()
}
