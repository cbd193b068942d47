/*
 * Lists the consent operations SmartAdCmpManager needs, keeping the Smart CMP library behind one
 * interface.
 */
package com.evverel.util.smartad

import com.smartadserver.android.smartcmp.manager.ConsentManagerListener

interface ConsentCmpManager {
    fun init(listener: ConsentManagerListener)

    fun initPreferences(isEuUser: Boolean)

    fun getConsentString(): String

    fun allowAllPurposes()

    fun revokeAllPurposes()

    fun canShowDialog(): Boolean

    fun showConsentDialog()
}
