/*
 * Passes the user's GDPR consent choice, with a Context, straight into the AerServ SDK's consent
 * flag.
 */
package com.evverel.advertisements.gdpr

import android.content.Context

import com.aerserv.sdk.AerServSdk

class AerServGDPR {
    fun passConsentToAerServ(context: Context, consent: Boolean) {
        AerServSdk.setGdprConsentFlag(context, consent)
    }
}
