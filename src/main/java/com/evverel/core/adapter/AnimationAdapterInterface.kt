/*
 * Contract for list items that can animate and check content visibility against a parent bottom
 * value.
 */
package com.evverel.core.adapter

interface AnimationAdapterInterface {
    fun animateKeepAsking()
    fun isContentFullyVisible(parentBottom: Int): Boolean
}
