/*
 * Single-method callback with no arguments or result; being a fun interface, it can be supplied as
 * a lambda.
 */
package com.evverel.features.wall.coinsdialog

fun interface CloseListener {
    fun onClose()
}
