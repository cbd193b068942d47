/*
 * Supplies HtmlControllers, choosing a CustomHtmlController when the app configuration enables
 * GDPR macro replacement and the inherited controller otherwise. Every custom controller receives
 * the consent string and EU flag given at construction.
 */
package com.mopub.mobileads.factories

import android.content.Context
import com.evverel.configuration.rlt.AppConfiguration
import com.mopub.mobileads.HtmlController

class CustomHtmlBannerWebViewFactory(
    private val consentString: String,
    private val isNonEuUser: Boolean
) : HtmlControllerFactory() {
    /**
     * The flag is read on every call, so a configuration change affects later controllers.
     */
    override fun internalCreate(context: Context, dspCreativeId: String?): HtmlController {
        // The custom controller is only used when GDPR macro replacement is switched on
        return if (AppConfiguration.instance().isGDPRMacrosReplacementEnabled) {
            CustomHtmlController(context, dspCreativeId, consentString, isNonEuUser)
        } else {
            super.internalCreate(context, dspCreativeId)
        }
    }
}
