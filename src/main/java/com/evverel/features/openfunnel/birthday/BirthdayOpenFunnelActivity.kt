/*
 * Collects a user's birth date during sign-up and passes it to a presenter for validation, then
 * reacts to the presenter's callbacks. Day and year are typed, while the month is picked from a
 * dialog and kept as a zero-based index. The presenter drives everything after the button tap
 * through the View methods: it shows or clears field errors, toggles loading, asks for an
 * integrity token, and finally either registers the user or shows the underage dialog. The
 * presenter must exist before any listener fires, so onCreate builds it before wiring the views.
 */
package com.evverel.features.openfunnel.birthday

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenChildBlockAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.databinding.ActivityBirthdayOpenFunnelContentBinding
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.onboarding.trial.OnboardingTrialActivity
import com.evverel.features.onboarding.trial.isOnboardingTrialAvailable
import com.evverel.features.openfunnel.BaseOpenFunnelActivity
import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.signup.view.RegistrationType
import com.evverel.features.smartlock.SmartLockManager
import com.evverel.model.domain.user.User
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.LinkBuilderHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.klinker.android.link_builder.Link
import com.safedk.android.utils.Logger
import org.koin.android.ext.android.inject

class BirthdayOpenFunnelActivity : BaseOpenFunnelActivity(), BirthdayOpenFunnelContract.View {

    /**
     * Dependencies are resolved from Koin on first access, not at construction.
     */
    private val biTracker: ActionTrackerBI by inject()
    private val afTracking: AFTracking by inject()
    private val userManager: UserManager by inject()
    private val appEventFacebookLogger: AppEventsFacebookLogger by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val localStorage: LocalStorage by inject()
    private val gdprManager: GDPRManager by inject()
    private val paymentManager: PaymentManager by inject()

    /**
     * Read once from the launching intent; it is null when that extra was not supplied.
     */
    private val localNotificationCode: String? by lazy { intent.getStringExtra(LOCAL_NOTIFICATION_CODE) }

    /**
     * -1 means no month chosen yet. It is otherwise the index of the tapped item in
     * R.array.months, so the third item gives 2.
     */
    private var selectedMonth = -1

    private lateinit var presenter: BirthdayOpenFunnelContract.Presenter

    private lateinit var viewBinding: ActivityBirthdayOpenFunnelContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate so the lateinit binding already exists if getContentView
        // is called during the base class's setup.
        viewBinding = ActivityBirthdayOpenFunnelContentBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initPresenter()
        loadLayout()
    }

    private fun initPresenter() {
        val userData = intent.getParcelableExtra<OpenFunnelUserData>(USER_DATA)
        val userLanguage = localStorage.userLanguage
        val installReferrer = localStorage.installReferrer
        val installedInviteToken = localStorage.installedInviteToken
        val configuration = AppConfiguration.instance()
        val birthdayModel =
            BirthdayOpenFunnelRepositoryImpl(
                userLanguage,
                installReferrer,
                installedInviteToken,
                configuration,
                gdprManager
            )
        // The !! throws if the intent lacks USER_DATA. The companion startActivity always adds it.
        presenter = BirthdayOpenFunnelPresenter(
            userData!!, localNotificationCode, this, localStorage, birthdayModel
        )
        // Must run after presenter is assigned, because it may hand the SmartLock manager to the
        // presenter.
        setupSmartLockManager()
    }

    private fun loadLayout() {
        initViews()
        setupTermsPrivacyBlock()
        setupEnjoyEvverelButton()
        setupDatePicker()
    }

    private lateinit var btnEnjoyEvverel: Button
    private lateinit var birthdayDayInput: TextInputEditText
    private lateinit var birthdayYearInput: TextInputEditText
    private lateinit var birthdayMonthInput: TextInputEditText
    private lateinit var birthdayDayInputLayout: TextInputLayout
    private lateinit var birthdayMonthInputLayout: TextInputLayout
    private lateinit var birthdayYearInputLayout: TextInputLayout

    private fun initViews() {
        btnEnjoyEvverel = viewBinding.btnEnjoyEvverel

        birthdayDayInput = viewBinding.birthdayDayInput
        birthdayYearInput = viewBinding.birthdayYearInput
        birthdayMonthInput = viewBinding.birthdayMonthInput

        birthdayMonthInputLayout = viewBinding.birthdayMonthInputLayout
        birthdayDayInputLayout = viewBinding.birthdayDayInputLayout
        birthdayYearInputLayout = viewBinding.birthdayYearInputLayout
    }

    private fun setupTermsPrivacyBlock() {
        val textView = findViewById<AppCompatTextView>(R.id.tvTermsPrivacyBlock)

        val template = getString(R.string.signup_lets_go_disclaimer)
        val onboardingLetsGoEmoji = getString(R.string.onboarding_lets_go_emoji)
        val termsServiceLink = getString(R.string.about_gdpr_terms_link)
        val privacyPolicyLink = getString(R.string.about_privacy_policy_notice_privacy_link)
        // The template receives the emoji, the terms text and the privacy text in that order. The
        // same two link texts are then turned into bold white links, so their strings must appear
        // verbatim in the formatted result.
        val formatted = String.format(template, onboardingLetsGoEmoji, termsServiceLink, privacyPolicyLink)
        textView.text = formatted

        val font = TypefaceUtils.FontStyle.BOLD

        val gdprLink = LinkBuilderHelper.getInstance(R.color.white, font).getLink(this, termsServiceLink)
        val privacyLink = LinkBuilderHelper.getInstance(R.color.white, font).getLink(this, privacyPolicyLink)

        // Taps on either link go to OnPrivacyLinksClickListener, which matches the tapped text
        // against the same string resources.
        LinkBuilderHelper.getInstance().applyLinks(textView, OnPrivacyLinksClickListener(), gdprLink, privacyLink)
    }

    private fun setupSmartLockManager() {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            presenter.setSmartLockManager(SmartLockManager(this))
        }
    }

    private fun setupEnjoyEvverelButton() {
        btnEnjoyEvverel.setOnClickListener {
            // Day and year are passed as raw text, and the month as the index (possibly -1). All
            // checking happens in the presenter.
            presenter.validateBirthday(birthdayDayInput.text.toString(), selectedMonth, birthdayYearInput.text.toString())
            biTracker.trackOpenZoneButtonClick("Birthday openfunnel", it.id)
        }
    }

    private fun setupDatePicker() {
        birthdayMonthInput.setOnClickListener {
            val monthsDialog = AlertDialog.Builder(this)
            val months = resources.getStringArray(R.array.months)
            // Choosing an item stores its index, shows its label, removes any month error, and
            // moves focus on to the year field.
            monthsDialog.setItems(months) { _, which ->
                selectedMonth = which
                birthdayMonthInput.setText(months[selectedMonth])
                clearErrorMonth()
                birthdayYearInput.requestFocus()
            }
            monthsDialog.create().show()
        }
    }

    override fun showErrorMessage(messageId: Int) {
        showToast(messageId)
    }

    override fun showErrorDayInvalid() {
        setErrorStateForInput(birthdayDayInputLayout, birthdayDayInput)
    }

    override fun showErrorMonthInvalid() {
        setErrorStateForInput(birthdayMonthInputLayout, birthdayMonthInput)
        birthdayDayInput.clearFocus()
        birthdayYearInput.clearFocus()
    }

    override fun showErrorYearInvalid() {
        setErrorStateForInput(birthdayYearInputLayout, birthdayYearInput)
    }

    private fun setErrorStateForInput(inputLayout: TextInputLayout, input: TextInputEditText) {
        // A single space keeps the error non-empty, so the layout shows its error styling without
        // visible text.
        inputLayout.error = " "
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_attention, 0)
    }

    override fun showLoadingView() {
        showLoading()
    }

    override fun hideLoadingView() {
        hideLoading()
    }

    override fun clearErrorDay() {
        clearErrorStateForInput(birthdayDayInputLayout, birthdayDayInput)
    }

    override fun clearErrorMonth() {
        clearErrorStateForInput(birthdayMonthInputLayout, birthdayMonthInput)
    }

    override fun clearErrorYear() {
        clearErrorStateForInput(birthdayYearInputLayout, birthdayYearInput)
    }

    private fun clearErrorStateForInput(inputLayout: TextInputLayout, input: TextInputEditText) {
        // An empty string takes the layout out of the error state set by setErrorStateForInput.
        inputLayout.error = ""
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Requests a Play Integrity token bound to the server-supplied nonce.
     */
    override fun onCapchaRequired(nonce: String) {
        StatisticsManager.instance()
            .addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "show")
        val integrityManager = IntegrityManagerFactory.create(applicationContext)
        val integrityTokenResponse = integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setNonce(nonce)
                .build()
        )

        // The token is sent to the presenter together with the recaptcha_site_key string resource.
        // Each outcome listener records a CAPTCHA_EVENT before notifying the presenter.
        integrityTokenResponse.addOnSuccessListener {
            val token = it.token()
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "success")
            presenter.onCaptchaDataLoaded(getString(R.string.recaptcha_site_key), token)
        }
        integrityTokenResponse.addOnFailureListener {
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "failed")
            presenter.onCaptchaDataFailed()
        }

        integrityTokenResponse.addOnCanceledListener {
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "cancel")
            presenter.onCaptchaDataCanceled()
        }
    }

    /**
     * Marks the user as logged in and sets one-time flags (skip startup dialogs, first launch
     * after registration, shoutout onboarding) before publishing the user to UserManager and
     * sending sign-up tracking.
     */
    override fun initializeLoggedInUser(user: User) {
        localStorage.setLoggedInUserId(user.uid)
        localStorage.setLoggedInUser(true)
        localStorage.initialize(applicationContext)
        localStorage.setShouldSkipStartupDialogsForOneTime(true)
        localStorage.isFirstLaunchAfterRegistration = true
        localStorage.setShouldShowShoutoutOnboarding(true)
        firebaseStatisticManager.logUserData(user)
        userManager.user = user
        trackUserSignup(user.uid)
    }

    private fun trackUserSignup(uid: String) {
        afTracking.trackUserSignup(uid)
        val registrationType = RegistrationType.EVVEREL
        appEventFacebookLogger.sendRegistrationEventIfNeed(registrationType.regEventName)
        firebaseStatisticManager.trackSignUp(registrationType.regEventName)
        // Reads the same extra as the lazy field. The event is sent only when the code is neither
        // null nor empty.
        val localNotificationCode = intent.getStringExtra(LOCAL_NOTIFICATION_CODE)
        if (!TextUtils.isEmpty(localNotificationCode)) {
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.LOCAL_NOTIFICATION_REGISTER,
                localNotificationCode
            )
        }
    }

    override fun onRegistrationFinish() {
        // Goes to the trial onboarding when the payment manager makes it available. Otherwise
        // MainActivity is opened with openWall set, reusing an existing instance on top of the
        // stack.
        val intent = if (isOnboardingTrialAvailable(paymentManager)) {
            Intent(this, OnboardingTrialActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java).apply {
                putExtra("openWall", true)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
        safedk_Context_startActivity(this, intent)
        // Closes this activity and those below it in the task with the same affinity, so Back does
        // not return to the funnel.
        finishAffinity()
    }

    override fun showUnderageRegistrationDialog() {
        // Cannot be dismissed from outside. "Yes" opens the child block and closes this screen,
        // while "No" only closes the dialog so the date can be corrected.
        AlertDialog.Builder(this, R.style.BirthdayAlertDialogStyle)
            .setCancelable(false)
            .setTitle(TypefaceUtils.createBoldText(this, R.string.signup_bday_confirmation))
            .setPositiveButton(
                R.string.misc_messages_yes
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                OpenChildBlockAction(true).execute(this) // show child block screen
                finish()
            }
            .setNegativeButton(R.string.misc_messages_no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    override fun getContentView(): View = viewBinding.root

    override fun getTitleMessageId(): Int = R.string.signup_bday_title_emoji

    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            // Any text other than the two link strings is ignored.
            if (clickedText == getString(R.string.about_gdpr_terms_link)) {
                UrlPreviewActivity.openUrlInLanguage(
                    this@BirthdayOpenFunnelActivity,
                    R.string.preferenceTermsRedirectUrl,
                    localStorage.userLanguage
                )
            } else if (clickedText == getString(R.string.about_privacy_policy_notice_privacy_link)) {
                UrlPreviewActivity.openUrlInLanguage(
                    this@BirthdayOpenFunnelActivity,
                    R.string.preferencePrivacyRedirectUrl,
                    localStorage.userLanguage
                )
            }
        }
    }

    companion object {
        private const val USER_DATA = "userData"
        private const val LOCAL_NOTIFICATION_CODE = "localNotificationCode"

        /**
         * The new intent carries over the previous intent's data URI and all its extras, including
         * any local notification code. USER_DATA is put last, so it replaces an extra of the same
         * key.
         */
        fun startActivity(context: Context, userData: OpenFunnelUserData, previousIntent: Intent) {
            val startingIntent = Intent(
                context, BirthdayOpenFunnelActivity::class.java
            ).apply {
                data = previousIntent.data
                putExtras(previousIntent)
                putExtra(USER_DATA, userData)
            }
            safedk_Context_startActivity(
                context,
                startingIntent
            )
        }

        @JvmStatic
        fun safedk_Context_startActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
