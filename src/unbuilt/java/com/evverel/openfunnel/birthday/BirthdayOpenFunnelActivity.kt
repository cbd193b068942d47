/*
 * Collects a birthday on the sign-up funnel and hands it to a presenter that validates it, may
 * request a reCAPTCHA, registers the user and calls back into this activity. Day and year are read
 * as raw text, but the month comes from a picker dialog and is kept in selectedMonth. Presenter
 * callbacks toggle error markers, loading, the captcha flow and an underage confirmation. When
 * registration succeeds, initializeLoggedInUser stores the session and onRegistrationFinish leaves
 * the funnel.
 */
package com.evverel.openfunnel.birthday

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenChildBlockAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.signup.RegistrationType
import com.evverel.databinding.ActivityBirthdayOpenFunnelContentBinding
import com.evverel.gdpr.GDPRManager
import com.evverel.model.domain.user.User
import com.evverel.onboarding.trial.OnboardingTrialActivity
import com.evverel.onboarding.trial.isOnboardingTrialAvailable
import com.evverel.openfunnel.BaseOpenFunnelActivity
import com.evverel.openfunnel.OpenFunnelUserData
import com.evverel.payment.PaymentManager
import com.evverel.preview.UrlPreviewActivity
import com.evverel.smartlock.SmartLockManager
import com.evverel.statistics.AFTracking
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.TypefaceUtils
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.klinker.android.link_builder.Link
import org.koin.android.ext.android.inject

class BirthdayOpenFunnelActivity : BaseOpenFunnelActivity(), BirthdayOpenFunnelContract.View {
    private val biTracker: ActionTrackerBI by inject()
    private val afTracking: AFTracking by inject()
    private val userManager: UserManager by inject()
    private val appEventFacebookLogger: AppEventsFacebookLogger by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val localStorage: LocalStorage by inject()
    private val gdprManager: GDPRManager by inject()
    private val paymentManager: PaymentManager by inject()

    private lateinit var birthdayDayInput: TextInputEditText
    private lateinit var birthdayDayInputLayout: TextInputLayout
    private lateinit var birthdayMonthInput: TextInputEditText
    private lateinit var birthdayMonthInputLayout: TextInputLayout
    private lateinit var birthdayYearInput: TextInputEditText
    private lateinit var birthdayYearInputLayout: TextInputLayout
    private lateinit var btnEnjoyEvverel: Button
    private lateinit var presenter: BirthdayOpenFunnelContract.Presenter
    private lateinit var viewBinding: ActivityBirthdayOpenFunnelContentBinding

    /**
     * Read lazily from the launching intent; it is null when the extra is absent and is passed to
     * the presenter as is.
     */
    private val localNotificationCode by lazy { intent.getStringExtra("localNotificationCode") }
    /**
     * Zero-based index of the chosen entry in R.array.months; -1 means nothing picked yet. Picking
     * the second entry sets 1.
     */
    private var selectedMonth = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate so that getContentView, which returns its
        // root, has a value if the base setup asks for it.
        viewBinding = ActivityBirthdayOpenFunnelContentBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initPresenter()
        loadLayout()
    }

    private fun initPresenter() {
        // Requires the "userData" extra; the !! throws if it is missing, which the companion
        // startActivity prevents by always adding it.
        presenter = BirthdayOpenFunnelPresenter(
            intent.getParcelableExtra<OpenFunnelUserData>("userData")!!,
            localNotificationCode,
            this,
            localStorage,
            BirthdayOpenFunnelRepositoryImpl(
                localStorage.userLanguage,
                localStorage.installReferrer,
                localStorage.installedInviteToken,
                AppConfiguration.instance(),
                gdprManager
            )
        )
        // Runs after presenter is assigned because it hands the manager to the presenter.
        setupSmartLockManager()
    }

    private fun loadLayout() {
        initViews()
        setupTermsPrivacyBlock()
        setupEnjoyEvverelButton()
        setupDatePicker()
    }

    private fun initViews() {
        btnEnjoyEvverel = viewBinding.btnEnjoyEvverel
        birthdayDayInput = viewBinding.birthdayDayInput
        birthdayYearInput = viewBinding.birthdayYearInput
        birthdayMonthInput = viewBinding.birthdayMonthInput
        birthdayDayInputLayout = viewBinding.birthdayDayInputLayout
        birthdayMonthInputLayout = viewBinding.birthdayMonthInputLayout
        birthdayYearInputLayout = viewBinding.birthdayYearInputLayout
    }

    private fun setupTermsPrivacyBlock() {
        val tvTermsPrivacyBlock = findViewById<AppCompatTextView>(R.id.tvTermsPrivacyBlock)
        val langPrivacyTermsDisclaimer = getString(R.string.signup_lets_go_disclaimer)
        val emojiLetsGo = getString(R.string.onboarding_lets_go_emoji)
        val termsTitle = getString(R.string.about_gdpr_terms_link)
        val privacyPolicyTitle = getString(R.string.about_privacy_policy_notice_privacy_link)
        // The disclaimer string takes three format arguments: emoji, terms title and privacy
        // title, in that order.
        val textWithLinks = String.format(langPrivacyTermsDisclaimer, emojiLetsGo, termsTitle, privacyPolicyTitle)
        tvTermsPrivacyBlock.text = textWithLinks

        // Links are matched by their title text, so the titles must appear verbatim in the
        // formatted disclaimer to become clickable.
        val termsLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(this, termsTitle)
        val privacyPolicyLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(this, privacyPolicyTitle)
        LinkBuilderHelper.getInstance().applyLinks(tvTermsPrivacyBlock, OnPrivacyLinksClickListener(), termsLink, privacyPolicyLink)
    }

    private fun setupSmartLockManager() {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            val smartLockManager = SmartLockManager(this)
            presenter.setSmartLockManager(smartLockManager)
        }
    }

    private fun setupEnjoyEvverelButton() {
        btnEnjoyEvverel.setOnClickListener { v ->
            presenter.validateBirthday(birthdayDayInput.text.toString(), selectedMonth, birthdayYearInput.text.toString())
            biTracker.trackOpenZoneButtonClick(
                "Birthday openfunnel",
                v.id
            )
        }
    }

    private fun setupDatePicker() {
        birthdayMonthInput.setOnClickListener {
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            val months: Array<String> = resources.getStringArray(R.array.months)
            // `which` is the tapped row's index, so it both selects the label and becomes
            // selectedMonth.
            alertDialogBuilder.setItems(months) { _, which ->
                selectedMonth = which
                birthdayMonthInput.setText(months[which])
                // Choosing a month clears its error marker right away, and focus then moves on to
                // the year field.
                clearErrorMonth()
                birthdayYearInput.requestFocus()
            }

            val alertDialog: AlertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
    }

    override fun showErrorMessage(@StringRes errorMessageId: Int) {
        showToast(errorMessageId)
    }

    override fun showErrorDayInvalid() {
        setErrorStateForInput(birthdayDayInputLayout, birthdayDayInput)
    }

    override fun showErrorMonthInvalid() {
        setErrorStateForInput(birthdayMonthInputLayout, birthdayMonthInput)
        // Removing focus from the other inputs keeps attention on the month field, which is filled
        // only through the dialog.
        birthdayDayInput.clearFocus()
        birthdayYearInput.clearFocus()
    }

    override fun showErrorYearInvalid() {
        setErrorStateForInput(birthdayYearInputLayout, birthdayYearInput)
    }

    private fun setErrorStateForInput(layout: TextInputLayout, input: TextInputEditText) {
        // A single space is a non-empty error, so the layout switches to its error styling without
        // showing any visible message text.
        layout.error = " "
        // Error indicator drawable at the end of the input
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

    private fun clearErrorStateForInput(layout: TextInputLayout, input: TextInputEditText) {
        // An empty error hides the error state set by setErrorStateForInput, and the next line
        // removes the end drawable.
        layout.error = ""
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun onCapchaRequired() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "show")
        // The same site key resource is used for the request and is later passed to the presenter
        // together with the token.
        SafetyNet.getClient(this).verifyWithRecaptcha(getString(R.string.recaptcha_site_key))
            .addOnSuccessListener { recaptchaTokenResponse ->
                val userResponseToken: String = recaptchaTokenResponse.tokenResult

                // An empty token counts as a failure, so both this branch and the failure listener
                // log "failed" and call onCapchaDataFailed.
                if (userResponseToken.isNotEmpty()) {
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "success")
                    presenter.onCapchaDataLoaded(getString(R.string.recaptcha_site_key), userResponseToken)
                } else {
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "failed")
                    presenter.onCapchaDataFailed()
                }
            }
            .addOnFailureListener {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "failed")
                presenter.onCapchaDataFailed()
            }
    }

    /**
     * Marks the user as logged in locally, sets one-time flags for the first launch after
     * registration, publishes the user to analytics and UserManager, and then sends the sign-up
     * events.
     */
    override fun initializeLoggedInUser(user: User) {
        localStorage.apply {
            setLoggedInUserId(user.uid)
            setLoggedInUser(true)
            // Called after the user id and logged-in flag are written, so that initialization sees
            // the new session.
            initialize(applicationContext)
            setShouldSkipStartupDialogsForOneTime(true)
            setFirstLaunchAfterRegistration(true)
            setShouldShowShoutoutOnboarding(true)
        }
        firebaseStatisticManager.logUserData(user)
        userManager.user = user
        trackUserSignup(user.uid)
    }

    private fun trackUserSignup(currentUserId: String) {
        afTracking.trackUserSignup(currentUserId)
        appEventFacebookLogger.sendRegistrationEventIfNeed(RegistrationType.EVVEREL.regEventName)
        firebaseStatisticManager.trackSignUp(RegistrationType.EVVEREL.regEventName)
        // Read again from the intent rather than from the lazy field; the local-notification
        // registration event is sent only when the code is non-empty.
        val localNotificationCode: String? = intent.getStringExtra("localNotificationCode")
        if (!TextUtils.isEmpty(localNotificationCode)) {
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.LOCAL_NOTIFICATION_REGISTER, localNotificationCode)
        }
    }

    override fun onRegistrationFinish() {
        // Users eligible for the onboarding trial go there first, and everyone else goes to the
        // main screen with "openWall" set.
        val intent = if (paymentManager.isOnboardingTrialAvailable()) {
            Intent(this, OnboardingTrialActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java).apply {
                putExtra("openWall", true)
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and clears
                // the activities above it instead of stacking a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
        startActivity(intent)
        // Finishes this activity and those below it in the task that share its affinity, so Back
        // cannot return into the funnel.
        finishAffinity()
    }

    override fun showUnderageRegistrationDialog() {
        // The dialog cannot be dismissed by tapping outside it or pressing Back, so the user must
        // choose an answer.
        AlertDialog.Builder(this, R.style.BirthdayAlertDialogStyle)
            .setCancelable(false)
            .setTitle(TypefaceUtils.createBoldText(this, R.string.signup_bday_confirmation))
            .setPositiveButton(R.string.misc_messages_yes) { dialog, _ ->
                dialog.dismiss()
                // Confirming runs the child-block action and closes the funnel, while "No" only
                // dismisses the dialog and leaves the form open for correction.
                OpenChildBlockAction(true).execute(this)
                finish()
            }
            .setNegativeButton(R.string.misc_messages_no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun getContentView(): View {
        return viewBinding.root
    }

    override fun getTitleMessageId() = R.string.signup_bday_title_emoji

    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            // The clicked text is compared against the same string resources used to build the
            // links, and any other text is ignored.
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
        fun startActivity(context: Context, userData: OpenFunnelUserData, previousIntent: Intent) {
            val birthdayOpenFunnelIntent = Intent(context, BirthdayOpenFunnelActivity::class.java).apply {
                // Copies the previous intent's data URI and extras, so values such as
                // localNotificationCode carry over, and "userData" is added last so it overrides
                // any copied entry with that key.
                data = previousIntent.data
                putExtras(previousIntent)
                putExtra("userData", userData)
            }
            context.startActivity(birthdayOpenFunnelIntent)
        }
    }
}
