/*
 * Delegates MoPub consent calls to the SDK's personal information manager, which is fetched anew
 * on every access. When it is null, grant and revoke do nothing and gdprApplies returns null.
 */
package com.evverel.advertisements.gdpr

import com.mopub.common.MoPub
import com.mopub.common.privacy.PersonalInfoManager

class MopubGDPRImpl : MopubGDPR {

    override fun personalInfoManagerExists(): Boolean = personalInfoManager != null

    override fun grantConsent() {
        personalInfoManager?.grantConsent()
    }

    override fun revokeConsent() {
        personalInfoManager?.revokeConsent()
    }

    override fun gdprApplies(): Boolean? = personalInfoManager?.gdprApplies()

    override val isSdkInitialized: Boolean get() = MoPub.isSdkInitialized()

    private val personalInfoManager: PersonalInfoManager? get() = MoPub.getPersonalInformationManager()
}
