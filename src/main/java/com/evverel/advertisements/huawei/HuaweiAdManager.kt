/*
 * Holds a Context and offers init and consent-string entry points.
 */
package com.evverel.advertisements.huawei

import android.content.Context

class HuaweiAdManager(private val context: Context) {

    fun init() {
    }

    fun setConsentString(string: String) {
    }
}
