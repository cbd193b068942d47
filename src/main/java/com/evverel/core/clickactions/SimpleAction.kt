/*
 * Adapts Action<Void?> for actions that need no argument; the value passed in is ignored.
 */
package com.evverel.core.clickactions

abstract class SimpleAction : Action<Void?> {
    override fun execute(aVoid: Void?) {
        execute()
    }

    abstract fun execute()
}
