/*
 * Listener contract with one callback per foreground or background transition.
 */
package com.evverel.core.initialization

interface ForegroundBackgroundCallback {
    fun onBecameForeground(isFirstStart: Boolean)
    fun onBecameBackground()
}
