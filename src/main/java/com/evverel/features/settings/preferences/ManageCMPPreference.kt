/*
 * A preference that, when clicked, forces the ad manager's consent dialog to open, allowing one
 * dialog at a time.
 */
package com.evverel.features.settings.preferences

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.evverel.advertisements.AdManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class ManageCMPPreference : Preference, KoinComponent {

    private val adManager: AdManager by inject()

    // Blocks repeated clicks until the consent dialog reports back
    private var canClick = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onClick() {
        // Clicks are ignored when the context is not an Activity or a dialog is still open.
        if (context is Activity && canClick) {
            canClick = false
            // Only this callback re-enables clicks; if it never runs, the preference stays
            // unresponsive.
            adManager.showConsentDialogForce(context as Activity) { canClick = true }
        }
    }
}
