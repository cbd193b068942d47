/*
 * Shows a blocking screen where the user must accept the mandatory GDPR consents before going on.
 * The consents view is filled from the GDPR manager's stored consents and checked once during
 * setup. Each tap on the agree button checks them again, and only a valid set is saved. A
 * successful save shows a toast, updates the CMP dialog delay and closes the screen. While
 * started, the screen closes if a config update turns GDPR off, and a ShowGDPRView event closes it
 * once consents no longer need showing.
 */
package com.evverel.core.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.Toast
import androidx.emoji.text.EmojiCompat
import com.evverel.R
import com.evverel.advertisements.cmp.CMPManager
import com.evverel.configuration.ConfigUpdateManager
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.view.ConsentValidationListener
import com.evverel.core.view.GdprConsentsView
import com.evverel.core.view.signup.OnSpanTriggerListener
import com.evverel.databinding.ActivityGdprPrivacyBlockBinding
import com.evverel.eventbus.events.ShowGDPRView
import com.evverel.gdpr.GDPRManager
import com.evverel.preview.UrlPreviewActivity
import com.evverel.util.crashreports.CrashlyticsHelper
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class GdprPrivacyBlockActivity : EvveRelActivity() {
    private lateinit var viewBinding: ActivityGdprPrivacyBlockBinding
    private val configUpdateManager: ConfigUpdateManager by inject()
    private val cmpManager: CMPManager by inject()
    private val gdprManager: GDPRManager by inject()
    private val crashlytics: CrashlyticsHelper by inject()
    private val trackViewManager: TrackViewManager by inject()
    private lateinit var viewGdprConsents: GdprConsentsView
    private lateinit var gdprAgreeButton: Button
    private val configUpdateListener = ConfigUpdateListener()

    /**
     * Matches the tapped span text against the localized link strings, so the match follows the
     * current language. Any other span text is ignored.
     */
    private val spanListener = OnSpanTriggerListener { span ->
        when (span) {
            getString(R.string.about_gdpr_terms_link) -> {
                showTerms()
            }

            getString(R.string.about_gdpr_privacy_link) -> {
                showDisclaimer(R.string.preferencePrivacyRedirectUrl)
            }
        }
    }

    /**
     * Only a failed validation is tracked, as a login error carrying the view's consent bitmask. A
     * passing validation does nothing here.
     */
    private val consentChangeListener: ConsentValidationListener = object : ConsentValidationListener {
        override fun onConsentsValidated(isValid: Boolean) {
            if (isValid.not()) {
                trackViewManager.trackLoginError(
                    "gdpr_policy",
                    viewGdprConsents.consentBitMaskNumber
                )
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GdprPrivacyBlockActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout is built and cleared in onDestroy, so the manager sees the screen
        // as running for its whole lifetime.
        gdprManager.isGDPRActivityRunning = true
        viewBinding = ActivityGdprPrivacyBlockBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupTheme()
        setupLayout()
    }

    private fun setupTheme() {
        statusBarColor = R.color.gdpr_view_dark
    }

    private fun setupLayout() {
        initViews()
        gdprAgreeButton.setOnClickListener { view ->
            if (viewGdprConsents.validateMandatoryConsents(true)) {
                saveUserConsents()
            }
        }
        viewGdprConsents.setGdprManager(gdprManager)
        viewGdprConsents.setOnSpanTriggerListener(spanListener)
        viewGdprConsents.setOnConsentChangeListener(consentChangeListener)
        // The manager and listeners are attached first because the calls below depend on them. The
        // list is copied with toMutableList, so edits made by the view do not change the list the
        // manager returned. The consents must be set before validating, hiding checked ones and
        // resolving the agree-to-all button.
        viewGdprConsents.setConsents(gdprManager.getUserConsents().toMutableList())
        viewGdprConsents.validateMandatoryConsents(false)
        viewGdprConsents.hideCheckedConsents()
        viewGdprConsents.resolveAgreeToAllButton()
    }

    private fun initViews() {
        gdprAgreeButton = viewBinding.gdprAgreeButton
        viewGdprConsents = viewBinding.viewGdprConsents
    }

    private fun saveUserConsents() {
        // If the response carries an error, its message resource is shown as a toast and the
        // screen stays open so the user can retry. Otherwise the save counts as a success.
        gdprManager.saveUserConsents(viewGdprConsents.consents) { response ->
                response.error?.apply {
                    showToast(errorMessageResource)
                } ?: run {
                    showSuccessToast()
                    cmpManager.updateCmpDialogFirstTimeDelay()
                    finish()
                }
            }
    }

    private fun showSuccessToast() {
        // EmojiCompat.get() throws IllegalStateException when EmojiCompat is not initialized. In
        // that case the exception is logged and the message uses the fallback emoji without
        // processing.
        val message = try {
            EmojiCompat.get().process(
                String.format(getString(R.string.about_gdpr_all_set), "\uD83E\uDD18") // Sign of the horns
            )
        } catch (exception: IllegalStateException) {
            crashlytics.logException("emojiCompatInToastCrashed", exception)
            String.format(getString(R.string.about_gdpr_all_set), "\uD83D\uDC4C") // OK hand
        }

        // Centred on screen, so it stays visible while the activity finishes.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so config updates that arrive while the
        // screen is stopped do not finish it.
        configUpdateManager.addConfigUpdateListener(configUpdateListener)
    }

    override fun onStop() {
        super.onStop()
        configUpdateManager.removeConfigUpdateListener(configUpdateListener)
    }

    private fun showTerms() {
        UrlPreviewActivity.openUrlInLanguage(
            this,
            R.string.preferenceTermsRedirectUrl,
            localStorageLazy.value.getUserLanguage()
        )
    }

    /**
     * Unlike showTerms, the URL resource is chosen by the caller. Both open it in the user's
     * stored language.
     */
    private fun showDisclaimer(urlResourceId: Int) {
        UrlPreviewActivity.openUrlInLanguage(
            this,
            urlResourceId,
            localStorageLazy.value.getUserLanguage()
        )
    }

    override fun onBackPressed() {
        // Closes this activity and every activity below it in the task, so back cannot reveal
        // screens behind the consent block.
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        gdprManager.isGDPRActivityRunning = false
    }

    inner class ConfigUpdateListener : ConfigUpdateManager.ConfigUpdateListener {
        override fun onConfigUpdated() {
            // The screen closes only when the updated config reports GDPR as disabled.
            if (gdprManager.isGDPREnabled().not()) {
                finish()
            }
        }
    }

    @Subscribe
    override fun onEvent(event: ShowGDPRView) {
        // The screen closes only when the manager no longer needs the consents shown.
        if (gdprManager.needToShowGDPRConsents().not()) {
            finish()
        }
    }
}
