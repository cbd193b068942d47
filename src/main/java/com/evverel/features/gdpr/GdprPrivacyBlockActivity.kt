/*
 * Shows a consent screen that the user has to complete or leave the app, and marks it as running
 * in GDPRManager from onCreate until onDestroy. Setup loads the manager's stored consents into
 * GdprConsentsView. The agree button saves them back through the manager only after the mandatory
 * ones pass validation, and a successful save closes the screen. The screen also closes itself
 * when a config update reports GDPR disabled, or when a ShowGDPRView event finds consents no
 * longer needed.
 */
package com.evverel.features.gdpr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.emoji.text.EmojiCompat
import com.evverel.R
import com.evverel.advertisements.AdManager
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.eventbus.events.ShowGDPRView
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.view.ConsentValidationListener
import com.evverel.core.view.GdprConsentsView
import com.evverel.databinding.ActivityGdprPrivacyBlockBinding
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.features.signup.view.OnSpanTriggerListener
import com.evverel.util.crashreports.CrashlyticsHelper
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class GdprPrivacyBlockActivity : EvveRelActivity() {

    private val configUpdateManager by inject<ConfigUpdateManager>()
    private val adManager by inject<AdManager>()
    private val gdprManager by inject<GDPRManager>()
    private val crashlytics by inject<CrashlyticsHelper>()
    private val trackViewManager by inject<TrackViewManager>()

    private lateinit var viewBinding: ActivityGdprPrivacyBlockBinding

    private lateinit var gdprAgreeButton: Button
    private lateinit var viewGdprConsents: GdprConsentsView

    private val configUpdateListener = ConfigUpdateListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any layout work and cleared only in onDestroy, so the flag stays true while
        // this instance is stopped in the background too.
        gdprManager.setGDPRActivityRunning(true)
        viewBinding = ActivityGdprPrivacyBlockBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupTheme()
        setupLayout()
    }

    private fun setupTheme() {
        setStatusBarColor(R.color.gdpr_view_dark)
    }

    private fun setupLayout() {
        initViews()
        gdprAgreeButton.setOnClickListener {
            // Here the view is called with true, while setup calls it with false; saving starts
            // only when this call returns true.
            if (viewGdprConsents.validateMandatoryConsents(true)) {
                saveUserConsents()
            }
        }
        viewGdprConsents.run {
            this.gdprManager = this@GdprPrivacyBlockActivity.gdprManager
            setOnSpanTriggerListener(spanListener)
            setOnConsentChangeListener(consentChangeListener)
            // toMutableList gives the view a new list, so toggles in the view reach the manager
            // only when saveUserConsents passes getConsents back.
            setConsents(this@GdprPrivacyBlockActivity.gdprManager.userConsents.toMutableList())
            validateMandatoryConsents(false)
            hideCheckedConsents()
            resolveAgreeToAllButton()
        }
    }

    private fun initViews() {
        gdprAgreeButton = viewBinding.gdprAgreeButton
        viewGdprConsents = viewBinding.viewGdprConsents
    }

    /**
     * The result arrives through a callback; on error the screen stays open and shows the error's
     * message resource, so the user can retry.
     */
    private fun saveUserConsents() =
        gdprManager.saveUserConsents(viewGdprConsents.getConsents()) { wrapper ->
            if (wrapper.error != null) {
                showToast(wrapper.error?.errorMessageResource!!)
            } else {
                showSuccessToast()
                // Runs only after a successful save and before finish, so the ad manager's timing
                // update follows the user's acceptance.
                adManager.updateCmpDialogFirstTimeDelay()
                finish()
            }
        }

    private fun showSuccessToast() {
        // Falls back to a plain emoji when EmojiCompat cannot process the message
        val toastText = try {
            val successMessage = getString(R.string.about_gdpr_all_set)
            EmojiCompat.get().process(String.format(successMessage, "\uD83E\uDD18"))
        } catch (ex: IllegalStateException) {
            crashlytics.logException("emojiCompatInToastCrashed", ex)
            getString(R.string.about_gdpr_all_set).format("\uD83D\uDC4C")
        }

        val toast: Toast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so a config update that arrives while the
        // screen is stopped does not close it.
        configUpdateManager.addConfigUpdateListener(configUpdateListener)
    }

    override fun onStop() {
        super.onStop()
        configUpdateManager.removeConfigUpdateListener(configUpdateListener)
    }

    private val spanListener = OnSpanTriggerListener { text ->
        when (text) {
            getString(R.string.about_gdpr_terms_link) -> showTerms()
            getString(R.string.about_gdpr_privacy_link) -> showDisclaimer(R.string.preferencePrivacyRedirectUrl)
        }
    }

    private val consentChangeListener = object : ConsentValidationListener {
        override fun onConsentsValidated(consentsAreValid: Boolean) {
            if (!consentsAreValid) {
                // Only failed validations are tracked, under the name "gdpr_policy" with the
                // view's getConsentBitMaskNumber value.
                trackViewManager.trackLoginError("gdpr_policy", viewGdprConsents.getConsentBitMaskNumber())
            }
        }
    }

    private fun showTerms() {
        UrlPreviewActivity.openUrlInLanguage(this, R.string.preferenceTermsRedirectUrl, localStorageLazy.value.userLanguage)
    }

    private fun showDisclaimer(@StringRes urlRes: Int) {
        UrlPreviewActivity.openUrlInLanguage(this, urlRes, localStorageLazy.value.userLanguage)
    }

    inner class ConfigUpdateListener : ConfigUpdateManager.ConfigUpdateListener {

        override fun onConfigUpdated() {
            // If the updated configuration turns GDPR off, the screen has nothing to collect and
            // closes without saving.
            if (!gdprManager.isGDPREnabled) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task, so Back leaves
        // the app instead of returning to screens behind this one.
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        gdprManager.setGDPRActivityRunning(false)
    }

    @Subscribe
    override fun onEvent(event: ShowGDPRView) {
        // A repeated request to show the screen closes it when consents are no longer needed;
        // otherwise the open screen stays as it is.
        if (!gdprManager.needToShowGDPRConsents()) {
            finish()
        }
    }

    companion object {

        /**
         * Starts the activity with a plain intent that carries no extras or flags.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GdprPrivacyBlockActivity::class.java))
        }
    }
}
