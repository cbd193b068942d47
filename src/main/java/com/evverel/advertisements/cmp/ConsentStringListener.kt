/*
 * Callback that receives a consent string, which may be null, once available.
 */
package com.evverel.advertisements.cmp

interface ConsentStringListener {
    fun onResult(consentString: String?)
}
