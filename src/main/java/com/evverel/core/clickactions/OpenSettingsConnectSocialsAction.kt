/*
 * Click action that opens the settings screen's connect-socials section from the given context.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.features.settings.SettingsActivity

class OpenSettingsConnectSocialsAction() : Action<Context> {
    override fun execute(context: Context) = SettingsActivity.openConnectSocials(context)
}
