/*
 * Declares a callback interface with one method that takes no arguments and returns nothing.
 */
package com.evverel.features.vipprogress.adapter

interface VipProgressAnimationListener {
    fun onAnimationFinish()
}
