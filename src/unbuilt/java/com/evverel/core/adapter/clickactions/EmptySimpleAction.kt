package com.evverel.core.adapter.clickactions

/**
 * A SimpleAction for places that need an action but should do nothing when executed.
 */
class EmptySimpleAction : SimpleAction() {
    override fun execute() {
        // do nothing
    }
}
