/*
 * Callback contract for being told when the app gains or loses focus.
 */
package com.evverel.advertisements

interface AppFocusListener {

    fun onFocusAcquired()

    fun onFocusLost()
}
