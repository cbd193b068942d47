/*
 * Implements ConsentCmpManager by forwarding each call to the Smart CMP library's shared
 * ConsentManager instance. All consent state lives in that singleton, not in this class. init
 * picks a consent language from the device locale and builds a ConsentToolConfiguration. It then
 * configures the shared manager and registers the listener. The remaining methods are one-line
 * pass-throughs, passing the Application wherever the library takes a context.
 */
package com.evverel.util.smartad

import android.app.Application

import com.evverel.util.AppPreferences
import com.smartadserver.android.smartcmp.manager.ConsentManager
import com.smartadserver.android.smartcmp.manager.ConsentManagerListener
import com.smartadserver.android.smartcmp.model.ConsentToolConfiguration
import com.smartadserver.android.smartcmp.model.Language

import java.util.Locale

class ConsentCmpManagerImpl(private val application: Application, private val appPreferences: AppPreferences) : ConsentCmpManager {

    override fun init(listener: ConsentManagerListener) {
        val language = Locale.getDefault().language
        // The library's Language constructor rejects codes it does not accept with
        // IllegalArgumentException, so the device language falls back to the library default.
        val consentLanguage = try {
            Language(language)
        } catch (err: IllegalArgumentException) {
            Language.getDefaultLanguage()
        }

        // The integer arguments are positional, so their order must match the constructor's
        // parameter order exactly.
        val consentToolConfiguration = ConsentToolConfiguration(
                application,
                2131886400,
                2131886399,
                2131886398,
                2131886395,
                2131887236,
                2131886397,
                2131886393,
                2131886396,
                2131887282,
                2131887208,
                2131886393,
                2131886401,
                2131886394,
                2131886407,
                2131886408,
                2131886393,
                2131886404,
                2131886402,
                2131886392,
                2131886391,
                2131886380,
                2131886390)

        // The last argument is read from AppPreferences.isSmartAdUpdateForces on every init call.
        ConsentManager.getSharedInstance().configure(application, consentLanguage, consentToolConfiguration, false, 0L, appPreferences.isSmartAdUpdateForces)
        // Set after configure, so library callbacks such as onShowConsentToolRequest reach the
        // given listener.
        ConsentManager.getSharedInstance().setConsentManagerListener(listener)
    }

    override fun initPreferences(isEuUser: Boolean) {
        ConsentManager.getSharedInstance().initGDPRPreferences(application, isEuUser)
    }

    override fun getConsentString(): String  {
        return ConsentManager.getSharedInstance().getConsentString(application)
    }

    override fun allowAllPurposes() {
        ConsentManager.getSharedInstance().allowAllPurposes()
    }

    override fun revokeAllPurposes() {
        ConsentManager.getSharedInstance().revokeAllPurposes()
    }

    /**
     * Whether a dialog may appear is decided entirely by the library.
     */
    override fun canShowDialog(): Boolean {
        return ConsentManager.getSharedInstance().canShowConsentTool()
    }

    override fun showConsentDialog() {
        ConsentManager.getSharedInstance().showConsentTool()
    }

}
