/*
 * A SimpleAction whose execute does nothing, usable wherever a no-op action is needed.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.core.clickactions.SimpleAction

class EmptySimpleAction : SimpleAction() {
    override fun execute() {
        // do nothing
    }
}
