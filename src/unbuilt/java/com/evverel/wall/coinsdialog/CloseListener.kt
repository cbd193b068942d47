/*
 * Functional interface, so a lambda can serve as a close callback.
 */
package com.evverel.wall.coinsdialog

fun interface CloseListener {
    fun onClose()
}
