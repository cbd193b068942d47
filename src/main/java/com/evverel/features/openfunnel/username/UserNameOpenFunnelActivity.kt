/*
 * Runs the first open-funnel step, where the user enters or generates a username. Text changes,
 * the keyboard Next action and the Next button go to UserNameOpenFunnelPresenter, which reports
 * back through the View contract: errors, the generate button and the generated name. When
 * openBirthdayPage is called with the install-to-reg flag on, the birthday screen is skipped. A
 * BirthdayOpenFunnelPresenter is built here with this activity as its view, and fed a computed
 * birthday; the flow then comes back through the loading, captcha, logged-in-user and finish
 * callbacks. With the flag off, BirthdayOpenFunnelActivity is started instead. The same flag picks
 * the BI page name, the tracking calls and the error event names.
 */
package com.evverel.features.openfunnel.username

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenBirthdayRangePickerAction
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.openfunnel.OpenFunnelErrorView
import com.evverel.extensions.setVisible
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.login.LoginActivity
import com.evverel.features.openfunnel.BaseOpenFunnelActivity
import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelActivity
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelContract
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelPresenter
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelRepositoryImpl
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.features.signup.view.RegistrationType
import com.evverel.model.domain.user.User
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.LanguageUtils
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.TypefaceUtils
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.links.LinkBuilderHelper
import com.evverel.util.validation.ValidationUtils
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.klinker.android.link_builder.Link

import org.koin.android.ext.android.inject

import java.util.Calendar
import java.util.Locale

/**
 * Implements both the username and the birthday View contracts, so one activity can serve as the
 * view for both presenters when the birthday step runs inline.
 */
class UserNameOpenFunnelActivity : BaseOpenFunnelActivity(),
    UserNameOpenFunnelContract.View, BirthdayOpenFunnelContract.View, PageViewInfo {

    companion object {
        /**
         * Used only to build the minimum-length message, as both the plural quantity and the
         * format argument; no length check against it happens in this class.
         */
        private const val MIN_USERNAME_REQUIREMENT = 3
    }

    private lateinit  var etUsernameInput: EditText
    private lateinit var ivUsernameGenerate: ImageView
    private lateinit var tvUsernameInputError: OpenFunnelErrorView
    /**
     * Assigned only in initBirthdayContractFlow. The captcha callbacks in onCapchaRequired use it,
     * so they depend on that method having run first; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterBirthdayContract: BirthdayOpenFunnelContract.Presenter

    private val biTracker by inject<ActionTrackerBI>()
    private val localStorage by inject<LocalStorage>()
    private val trackViewManager by inject<TrackViewManager>()
    private val gdprManager: GDPRManager by inject()

    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val userManager: UserManager by inject()
    private val afTracking: AFTracking by inject()
    private val appEventFacebookLogger: AppEventsFacebookLogger by inject()

    /**
     * Lazy, so the presenter is created on first use (the first text change or click), after
     * injection has made localStorage available.
     */
    private val presenter: UserNameOpenFunnelContract.Presenter by lazy {
        UserNameOpenFunnelPresenter(
            this,
            UserNameOpenFunnelRepositoryImpl(localStorage)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stores the detected language before any view is set up; the terms and privacy links
        // later open their URLs in this stored language.
        setupUserLanguage()
        loadLayout()
    }

    private fun loadLayout() {
        setupLoginLabel()
        setupInputUserName()
        setupNextButton()

        // The terms and privacy block is made visible and filled only in the install-to-reg flow;
        // otherwise it keeps the visibility set by the layout.
        if (isInstallToRegEnabled())
            setupTermsPrivacyBlock()
    }

    private fun setupTermsPrivacyBlock() {
        val tvTermsPrivacyBlock = findViewById<AppCompatTextView>(R.id.tvTermsPrivacyBlock)
        tvTermsPrivacyBlock.setVisible(true)
        val textDisclaimerByAge = getString(R.string.signup_lets_go_disclaimer_by_age)
        val emoji = getString(R.string.onboarding_lets_go_emoji)
        val termsLinkText =
            getString(R.string.about_gdpr_terms_link)
        val privacyLinkText = getString(R.string.about_privacy_policy_notice_privacy_link)
        // Positional fill of the disclaimer template in this order: emoji, terms link text,
        // privacy link text.
        val fullText =
            String.format(textDisclaimerByAge, emoji, termsLinkText, privacyLinkText)

        tvTermsPrivacyBlock.text = fullText

        // Links are matched by their visible text, so the click listener must compare against the
        // same string resources used here.
        val termsLink: Link = LinkBuilderHelper.getInstance(
            R.color.white, TypefaceUtils.FontStyle.BOLD
        ).getLink(this, termsLinkText)

        val privacyLink: Link = LinkBuilderHelper.getInstance(
            R.color.white, TypefaceUtils.FontStyle.BOLD
        ).getLink(this, privacyLinkText)

        LinkBuilderHelper.getInstance().applyLinks(
            tvTermsPrivacyBlock,
            OnPrivacyLinksClickListener(),
            termsLink, privacyLink
        )
    }

    private fun isInstallToRegEnabled(): Boolean =
        AppConfiguration.instance().isInstallToRegEnabled

    private fun setupLoginLabel() {
        val intro = getString(R.string.signup_have_account_button)
        val login = getString(R.string.main_login)
        // With intro "Have an account?" and login "Log in", this gives "Have an account? <b>Log
        // in</b>", and Html.fromHtml renders the second part bold.
        val text = String.format("%s <b>%s</b>", intro, login)
        val loginLabel = findViewById<TextView>(R.id.loginLabel)
        loginLabel.text = Html.fromHtml(text)
        loginLabel.setOnClickListener {
            trackButtonClick(it.id)
            openLogin()
        }
    }

    private fun setupUserLanguage() {
        val locale = Locale.getDefault()
        // Maps the device locale's language and country to an index in LanguageUtils, then back to
        // a language code; that code is stored and applied to the application context.
        val userLocaleLanguageCodeIndex = LanguageUtils.instance()
            .findLanguageCodeIndex(locale.language, locale.country)
        val userLanguage =
            LanguageUtils.instance().getLanguageCodeByIndex(userLocaleLanguageCodeIndex)
        localStorage.userLanguage = userLanguage
        LanguageUtils.instance().setLocale(applicationContext, userLanguage)
    }

    private fun openLogin() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        // Forwards the launching intent's data URI and all its extras to the login screen, then
        // finishes so Back does not return here.
        loginIntent.data = intent.data
        loginIntent.putExtras(intent)
        startActivity(loginIntent)
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Reports a symbol-input event on each stop while the field holds text; etUsernameInput is
        // assigned in onCreate, so it is set by the time onStop runs.
        tryTrackBISymbolInputEvent(etUsernameInput)
    }

    private fun tryTrackBISymbolInputEvent(view: View) {
        if (!ValidationUtils.isFieldEmpty(view)) {
            if (isInstallToRegEnabled()) {
                biTracker.trackInstallToRegUserNameSymbolInput("1 Open Funnel Name")
            } else {
                biTracker.trackOpenZoneSymbolInput("SingUp Username screen", view.id)
            }
        }
    }

    private fun setupInputUserName() {
        etUsernameInput = findViewById(R.id.editTextUsernameInput)
        // The keyboard Next action behaves like the Next button: same presenter call, tracked
        // under the button's id. Returning true consumes the action; any other action id is left
        // to the default handling.
        etUsernameInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.onNextClick()
                trackButtonClick(R.id.btnActionNext)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        tvUsernameInputError = findViewById(R.id.usernameInputError)
        ivUsernameGenerate = findViewById(R.id.ivUsernameGenerate)

        etUsernameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter.onUserNameChange(s.toString())

                // Clearing the field hides the generate button; only showUsernameGenerateButton
                // makes it visible again.
                if (s.toString().isEmpty())
                    ivUsernameGenerate.visibility = View.GONE
            }
        })
    }

    private fun setupNextButton() {
        // The keyboard Next path set up in setupInputUserName calls the presenter directly and
        // does not pass through this listener.
        findViewById<Button>(R.id.btnActionNext).setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                presenter.onNextClick()
                trackButtonClick(R.id.btnActionNext)
            }
        })
    }

    private fun trackButtonClick(buttonId: Int) {
        // The screen names passed here match getPageName for the same flag value.
        if (isInstallToRegEnabled()) {
            biTracker.trackInstallToRegButtonClick("1 Open Funnel Name", buttonId)
        } else {
            biTracker.trackOpenZoneButtonClick("SingUp Username screen", buttonId)
        }
    }

    override fun hideErrorMessage() {
        tvUsernameInputError.hideErrorMessage()
    }

    override fun showErrorMessage(resId: Int) {
        tvUsernameInputError.showErrorMessage(resId)
        // Every displayed error, whether from a resource or the minimum-length message, also
        // records a registration error event.
        trackRegistrationError()
    }

    override fun showMinimumSymbolRequirementErrorMessage() {
        tvUsernameInputError.showErrorMessage(
            getErrorMessageForMinimumCharRequirement(MIN_USERNAME_REQUIREMENT)
        )
        trackRegistrationError()
    }

    override fun openBirthdayPage(userData: OpenFunnelUserData) {
        // With the flag on, no birthday is asked for; the flow continues inside this activity
        // through initBirthdayContractFlow.
        if (isInstallToRegEnabled()) {
            initBirthdayContractFlow(userData)
        } else {
            BirthdayOpenFunnelActivity.startActivity(this, userData, intent)
        }
    }

    override fun showUsernameGenerateButton() {
        // Starts fully transparent at zero scale, then animates to full size and opacity after a
        // 100 ms delay, with an overshoot. Each call sets a new click listener, replacing the
        // previous one.
        ivUsernameGenerate.alpha = 0f
        ivUsernameGenerate.scaleX = 0f
        ivUsernameGenerate.scaleY = 0f

        ivUsernameGenerate.visibility = View.VISIBLE
        ivUsernameGenerate
            .animate()
            .setStartDelay(100)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setInterpolator(OvershootInterpolator())

        ivUsernameGenerate.setOnClickListener {
            presenter.onGenerateUserNameClick()
        }
    }

    private fun trackRegistrationError() {
        // The event name differs by flow: "OF1_incorrect_name" in install-to-reg, otherwise
        // "OF_incorrect_name".
        val tealiumEvent = if (isInstallToRegEnabled()) "OF1_incorrect_name" else "OF_incorrect_name"
        trackViewManager.trackRegisterError(tealiumEvent, RegistrationType.EVVEREL.regEventName, -1)
    }

    /**
     * For example, with 3 the count selects the plural form from errors_minimum_chars, and
     * String.format then inserts 3 into that form.
     */
    private fun getErrorMessageForMinimumCharRequirement(minCharNumber: Int): String =
        String.format(
            resources.getQuantityString(
                R.plurals.errors_minimum_chars,
                minCharNumber
            ),
            minCharNumber
        )

    override fun getPageName(): String {
        return if (isInstallToRegEnabled()) {
            "1 Open Funnel Name"
        } else {
            "SingUp Username screen"
        }
    }

    override fun getContentView(): View {
        return layoutInflater.inflate(R.layout.activity_user_name_open_funnel_content, null)
    }

    override fun getTitleMessageId(): Int =
        R.string.signup_username_title

    override fun setGeneratedUserName(generatedUserName: String) {
        etUsernameInput.setText(generatedUserName)
    }

    /**
     * Compares the clicked text with the same strings used to build the two links; text matching
     * neither is ignored.
     */
    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clicked: String) {
            if (clicked == getString(R.string.about_gdpr_terms_link)) {
                UrlPreviewActivity.openUrlInLanguage(
                    this@UserNameOpenFunnelActivity,
                    R.string.preferenceTermsRedirectUrl,
                    localStorage.userLanguage
                )
            } else if (clicked == getString(R.string.about_privacy_policy_notice_privacy_link)) {
                UrlPreviewActivity.openUrlInLanguage(
                    this@UserNameOpenFunnelActivity,
                    R.string.preferencePrivacyRedirectUrl,
                    localStorage.userLanguage
                )
            }
        }
    }
    private fun initBirthdayContractFlow(userData: OpenFunnelUserData) {
        // Null when the launching intent has no such extra; it is passed to the birthday presenter
        // as is.
        val localNotificationCode = intent.getStringExtra("localNotificationCode")
        val userLanguage = this@UserNameOpenFunnelActivity.localStorage.userLanguage
        val installReferrer = this@UserNameOpenFunnelActivity.localStorage.installReferrer
        val installedInviteToken = this@UserNameOpenFunnelActivity.localStorage.installedInviteToken
        val appConfiguration = AppConfiguration.instance()

        // Marks the birthday as assumed, because no date is entered by the user in this path.
        userData.assumedBirthday = true
        presenterBirthdayContract = BirthdayOpenFunnelPresenter(
            userData, localNotificationCode, this@UserNameOpenFunnelActivity, this@UserNameOpenFunnelActivity.localStorage,
            BirthdayOpenFunnelRepositoryImpl(
                userLanguage,
                installReferrer,
                installedInviteToken,
                appConfiguration, gdprManager
            )
        )

        // The date comes from DateTimeUtils.getYearsAndOneDayBefore(13). Calendar.MONTH is
        // zero-based (January is 0) and is passed as an Int, while day and year are passed as
        // strings.
        val calendar: Calendar = DateTimeUtils.getYearsAndOneDayBefore(13)
        val day: String = calendar.get(Calendar.DAY_OF_MONTH).toString()
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR).toString()

        presenterBirthdayContract.validateBirthday(day, month, year)
    }

    // Registration logic starts

    override fun showLoadingView() {
        showLoading()
    }

    override fun hideLoadingView() {
        hideLoading()
    }

    /**
     * Requests a Play Integrity token bound to the given nonce. Each outcome (success, failure,
     * cancel) logs its own CAPTCHA_EVENT value and calls the matching birthday-presenter method.
     * On success, the recaptcha site key from resources is passed along with the token.
     */
    override fun onCapchaRequired(nonce: String) {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "show")
        val integrityManager = IntegrityManagerFactory.create(applicationContext)

        val integrityTokenResponse: Task<IntegrityTokenResponse> = integrityManager
            .requestIntegrityToken(
                IntegrityTokenRequest.builder()
                    .setNonce(nonce)
                    .build()
            )

        integrityTokenResponse.addOnSuccessListener { integrityTokenResponse1 ->
            val playIntegrityToken: String = integrityTokenResponse1.token()

            StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "success")
            val captchaKey: String = getString(R.string.recaptcha_site_key)
            presenterBirthdayContract.onCaptchaDataLoaded(captchaKey, playIntegrityToken)
        }

        integrityTokenResponse.addOnFailureListener {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "failed")
            presenterBirthdayContract.onCaptchaDataFailed()
        }

        integrityTokenResponse.addOnCanceledListener {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.CAPTCHA_EVENT, "cancel")
            presenterBirthdayContract.onCaptchaDataCanceled()
        }
    }

    /**
     * The birthday is computed rather than typed, so there are no day, month or year fields here
     * to show or clear errors on.
     */
    override fun showErrorDayInvalid() { /* not required here */ }
    override fun showErrorMonthInvalid() { /* not required here */ }
    override fun showErrorYearInvalid() { /* not required here */ }
    override fun clearErrorDay() { /* not required here */ }
    override fun clearErrorMonth() { /* not required here */ }
    override fun clearErrorYear() { /* not required here */ }
    override fun showUnderageRegistrationDialog() { /* not required here */ }

    /**
     * Records the registered user as logged in, sets the one-time flags for the next startup and
     * onboarding, hands the user to Firebase and UserManager, and sends the sign-up tracking
     * events. The session is then flagged as an incomplete short registration.
     */
    override fun initializeLoggedInUser(user: User) {
        localStorage.setLoggedInUserId(user.uid)
        localStorage.setLoggedInUser(true)
        localStorage.initialize(applicationContext)
        localStorage.setShouldSkipStartupDialogsForOneTime(true)
        localStorage.isFirstLaunchAfterRegistration = true

        localStorage.setShouldShowShoutoutOnboarding(true)
        firebaseStatisticManager.logUserData(user)
        userManager.user = user;
        trackUserSignup(user.uid)
        localStorage.isIncompleteShortRegistrationSession = true;
    }

    private fun trackUserSignup(userId: String) {
        afTracking.trackUserSignup(userId)

        val registrationType = RegistrationType.EVVEREL
        appEventFacebookLogger.sendRegistrationEventIfNeed(registrationType.regEventName)
        firebaseStatisticManager.trackSignUp(registrationType.regEventName)

        // The extra is read again from the launching intent; TextUtils.isEmpty is true for both
        // null and "", so the event is sent only for a non-empty code.
        val localNotificationCode = intent.getStringExtra(
            "localNotificationCode"
        )
        if (!TextUtils.isEmpty(localNotificationCode)) {
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.LOCAL_NOTIFICATION_REGISTER,
                localNotificationCode
            )
        }
    }

    override fun onRegistrationFinish() {
        // Once registration finishes, the birthday range picker action runs with this activity.
        OpenBirthdayRangePickerAction().execute(this)
    }

}
