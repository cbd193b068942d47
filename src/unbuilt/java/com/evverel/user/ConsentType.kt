/*
 * Lists consent kinds; each SerializedName gives the camelCase JSON string Gson reads and writes
 * for that constant.
 */
package com.evverel.user

import com.google.gson.annotations.SerializedName

enum class ConsentType {
    @SerializedName("termsOfUse") TERMS_OF_USE,
    @SerializedName("privacyPolicy") PRIVACY_POLICY,
    @SerializedName("parentConsent") PARENT_CONSENT,
    @SerializedName("adsConsent") ADS_CONSENT,
    @SerializedName("thirdPartiesConsent") THIRD_PARTIES_CONSENT,
    @SerializedName("nonEUConsent") NON_EU_CONSENT,
}
