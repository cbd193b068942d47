/*
 * Holds the ad manager contract and the static helpers the older screens use. The interface covers
 * SDK start-up, consent-dialog timing and consent handoff to ad partners. adsEnabled decides
 * whether an ad slot may show: first the post-signup quiet window, then the mopub weight or the
 * cpi country list from AppConfiguration. fillPlaceholders builds an ad's click URL by
 * substituting the device id and a SHA-1 signature into its template.
 */
package com.evverel.advertisements

import android.app.Activity
import android.content.Context
import com.evverel.EvverelBaseActivity
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.initialization.Initializer
import com.evverel.lib.StringUtils
import com.evverel.lib.model.Ad
import com.evverel.util.log.Logger
import java.security.MessageDigest
import java.util.Locale

interface AdManager {
    fun isAdSDKInitialized(context: Context): Boolean
    fun initAppLoginSDK(context: Context, initCallback: () -> Unit)
    fun updateCmpDialogFirstTimeDelay()
    fun showConsentDialogForce(activity: Activity, onShowCallback: () -> Unit)
    fun hasPassedConsent(): Boolean
    fun passConsentToAppLovin()
    fun passUserInfoToAppLovin()
    fun passConsentToHuawei()

    // Members of the older AdManager that the old screens use.
    companion object {
        // Lowercase hex digits, indexed by a 4-bit nibble value 0–15.
        private val DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        // 3,600,000 ms; Long so hours * MILLIS_IN_HOUR is computed in Long.
        private const val MILLIS_IN_HOUR = 60 * 60 * 1000L

        // Returns true while now is past the signup time but before signup + N hours. Example: N =
        // 24 and signup 2 h ago gives true. A non-positive date, a non-numeric or non-positive N,
        // or a future signup date all give false.
        private fun isAfterRegistrationPeriod(eventualSignupDate: Long): Boolean {
            if (eventualSignupDate > 0) {
                val hoursText = AppConfiguration.instance().get("ads.hidden_after_signup_hours", "24")
                try {
                    val iSignupHours = hoursText.toInt()
                    if (iSignupHours > 0) {
                        if (eventualSignupDate < System.currentTimeMillis() && eventualSignupDate + iSignupHours * MILLIS_IN_HOUR > System.currentTimeMillis()) {
                            return true
                        }
                    }
                } catch (e: NumberFormatException) {
                }
            }
            return false
        }

        @JvmStatic
        fun adsEnabled(tag: String, act: EvverelBaseActivity, myRandom: Int?, signupDate: Long): Boolean {
            // Inside the quiet window after signup, every tag is refused before weights or
            // countries are read.
            if (isAfterRegistrationPeriod(signupDate)) return false

            var userChance: Int? = null
            var enabledCountryList: String? = null
            // Only "mopub" reads a weight and only "cpi" reads a country list; any other tag skips
            // both checks and is allowed.
            if ("mopub" == tag) userChance = AppConfiguration.instance().getMopubWeight()
            else if ("cpi" == tag) enabledCountryList = AppConfiguration.instance().get("ads.enabled_countries", "")

            if (userChance != null) {
                // The weight acts as a percentage-like threshold against the caller's random
                // value. Example: weight 30 and myRandom 45 gives false, while myRandom 30 passes.
                // For mopub with a nonzero weight, myRandom must be non-null.
                if (userChance == 0) return false
                if (userChance < myRandom!!.toInt()) {
                    return false
                }
            }

            // Starts true only when no list was read, i.e. for tags other than cpi. For cpi the
            // default "" leaves it false, so an empty list refuses cpi.
            var weLikeThisCountry = enabledCountryList == null

            if (!StringUtils.isEmpty(enabledCountryList)) {
                val countryList = enabledCountryList!!.trim()
                // "*" or "all", after trimming, allows every country without reading the user.
                if ("*" == countryList || "all" == countryList) {
                    weLikeThisCountry = true
                } else {
                    val data = countryList.split(",")
                    var currentLocation: String? = null
                    try {
                        // Any failure reading the user's country is treated like a missing
                        // country, which refuses the ad.
                        currentLocation = act.currentUser.countryCode
                    } catch (e: Exception) {
                    }
                    if (StringUtils.isEmpty(currentLocation)) {
                        weLikeThisCountry = false
                    } else {
                        for (one in data) {
                            // Entries are trimmed and compared case-insensitively. Example: list
                            // "de, FR" matches a user country "fr".
                            if (one.trim().uppercase(Locale.US) == currentLocation!!.uppercase(Locale.US)) {
                                weLikeThisCountry = true
                                break
                            }
                        }
                    }
                }
            }
            return weLikeThisCountry
        }

        @JvmStatic
        fun fillPlaceholders(ad: Ad): String? {
            var retval = ad.clickUrlTemplate
            if (retval != null) {
                val deviceId = Initializer.instance().deviceId
                retval = retval.replace("{campaign_id}", "" + ad.campaignId)
                retval = retval.replace("{device_id}", deviceId)
                retval = retval.replace("{idfa}", deviceId)
                retval = retval.replace("{sig}", calculateSig(ad))
                retval = retval.replace("{mac}", deviceId)
            }
            return retval
        }

        private fun calculateSig(ad: Ad): String {
            // Signs the concatenation of campaign id, device id and the configured secret, in that
            // order.
            val data = ad.campaignId + Initializer.instance().deviceId + AppConfiguration.instance().get("ads.url_signature_secret", "")
            var retval = ""
            try {
                retval = sha1(data)
            } catch (e: Exception) {
                // On failure the empty string is returned, so {sig} is replaced by nothing.
                Logger.e(" +++++++++++++++ INVALID SOMETHING while composing Sig for Ad: " + e.message, "..")
            }
            return retval
        }

        private fun sha1(data: String): String {
            // SHA-1 yields 20 bytes, so the result is 40 hex characters.
            val sha1hash = MessageDigest.getInstance("SHA1").digest(data.toByteArray(Charsets.UTF_8))
            return bytesToHexString(sha1hash)
        }

        private fun bytesToHexString(bytes: ByteArray): String {
            val buf = CharArray(bytes.size * 2)
            var c = 0
            for (b in bytes) {
                // The high nibble comes first. Masking with 0xf drops the sign extension of
                // negative bytes. Example: byte 0xA3 (-93) shr 4 is 0xFFFFFFFA, which masks to
                // 0xA, giving "a3".
                buf[c++] = DIGITS[(b.toInt() shr 4) and 0xf]
                buf[c++] = DIGITS[b.toInt() and 0xf]
            }
            return String(buf)
        }
    }
}
