/*
 * Callback through which the adapter learns that a progress animation ended.
 */
package com.evverel.vipprogress.adapter

interface VipProgressAnimationListener {
    fun onAnimationFinish()
}
