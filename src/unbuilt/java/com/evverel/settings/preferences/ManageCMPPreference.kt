/*
 * A preference that, when tapped, asks the CMPManager injected through Koin's KoinComponent to
 * show its consent dialog, passing true.
 */
package com.evverel.settings.preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import com.evverel.advertisements.cmp.CMPManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class ManageCMPPreference : Preference, KoinComponent {

    private val cmpManager: CMPManager by inject()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onClick() {
        cmpManager.showConsentDialog(true)
    }
}
