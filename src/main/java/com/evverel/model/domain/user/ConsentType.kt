/*
 * Lists the kinds of user consent; Gson reads and writes each constant as the camelCase string in
 * its SerializedName annotation, not the constant's name.
 */
package com.evverel.model.domain.user

import com.google.gson.annotations.SerializedName

enum class ConsentType {

    @SerializedName("termsOfUse")
    TERMS_OF_USE,
    @SerializedName("privacyPolicy")
    PRIVACY_POLICY,
    @SerializedName("parentConsent")
    PARENT_CONSENT,
    @SerializedName("adsConsent")
    ADS_CONSENT,
    @SerializedName("thirdPartiesConsent")
    THIRD_PARTIES_CONSENT,
    /**
     * The serialized name keeps "EU" in capitals, so JSON must match that exact casing for this
     * constant.
     */
    @SerializedName("nonEUConsent")
    NON_EU_CONSENT
}
