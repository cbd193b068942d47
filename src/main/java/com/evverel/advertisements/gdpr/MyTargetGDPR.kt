/*
 * Writes consent and age-restriction flags to the myTarget SDK's privacy settings and reads them
 * back from its current privacy state. Consent that is unset there reads as false.
 */
package com.evverel.advertisements.gdpr

import com.my.target.common.MyTargetPrivacy

class MyTargetGDPR: AdsCommonGDPR {
    override fun setHasUserConsent(hasUserConsent: Boolean) {
        MyTargetPrivacy.setUserConsent(hasUserConsent)
    }

    override fun hasUserConsent(): Boolean = MyTargetPrivacy.currentPrivacy().iabUserConsent ?: false

    override fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean) {
        MyTargetPrivacy.setUserAgeRestricted(isAgeRestrictedUser)
    }

    override fun isAgeRestrictedUser(): Boolean = MyTargetPrivacy.currentPrivacy().userAgeRestricted

    override fun getTag(): String = "GDPRMyTarget"
}
