/*
 * Runs the sign-up step where the user picks a username. It wires an input field, a Next button, a
 * login link and a username-generate icon, and passes typed text and clicks to a presenter. The
 * presenter is built over a repository backed by local storage. The presenter answers through the
 * View contract: it shows or hides errors, fills in a generated name, reveals the generate icon or
 * opens the birthday step. onCreate stores and applies the device language before it builds any
 * views. Clicks, typed input and shown errors are reported to the injected trackers.
 */
package com.evverel.openfunnel.username

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evverel.R
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.openfunnel.OpenFunnelErrorView
import com.evverel.core.view.signup.RegistrationType
import com.evverel.login.LoginActivity
import com.evverel.openfunnel.BaseOpenFunnelActivity
import com.evverel.openfunnel.OpenFunnelUserData
import com.evverel.openfunnel.birthday.BirthdayOpenFunnelActivity
import com.evverel.util.LanguageUtils
import com.evverel.util.OnSingleClickListener
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.validation.ValidationUtils
import org.koin.android.ext.android.inject
import java.util.Locale

class UserNameOpenFunnelActivity : BaseOpenFunnelActivity(), UserNameOpenFunnelContract.View {

    private val biTracker: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()
    private val trackViewManager: TrackViewManager by inject()
    /**
     * Built on first use, from a text change or click, and keeps this activity as its View; the
     * repository shares the same injected localStorage.
     */
    private val presenter: UserNameOpenFunnelContract.Presenter by lazy {
        val userNameOpenFunnelRepository: UserNameOpenFunnelRepository = UserNameOpenFunnelRepositoryImpl(localStorage)
        UserNameOpenFunnelPresenter(this, userNameOpenFunnelRepository)
    }

    private lateinit var etUsernameInput: EditText
    private lateinit var ivUsernameGenerate: ImageView

    private lateinit var tvUsernameInputError: OpenFunnelErrorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUserLanguage()
        loadLayout()
    }

    private fun loadLayout() {
        setupLoginLabel()
        setupInputUserName()
        setupNextButton()
    }

    private fun setupLoginLabel() {
        val labelFormat = getString(R.string.signup_have_account_button)
        val accountSignIn = getString(R.string.main_login)
        // The format bolds only the second string, so the login word stands out after the prompt;
        // the single-argument fromHtml is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val label = Html.fromHtml(String.format("%s <b>%s</b>", labelFormat, accountSignIn))
        findViewById<TextView>(R.id.loginLabel).apply {
            text = label
            setOnClickListener {
                biTracker.trackOpenZoneButtonClick(TRACKING_EVENT_LABEL, it.id)
                openLogin()
            }
        }
    }

    /**
     * Maps the device language and country to an index in LanguageUtils, then to that index's
     * code, saves the code and applies it to the application context.
     */
    private fun setupUserLanguage() {
        val locale = Locale.getDefault()
        val currentLanguageIndex = LanguageUtils.instance().findLanguageCodeIndex(locale.language, locale.country)
        val currentLanguageCode = LanguageUtils.instance().getLanguageCodeByIndex(currentLanguageIndex)
        localStorage.setUserLanguage(currentLanguageCode)
        LanguageUtils.instance().setLocale(applicationContext, currentLanguageCode)
    }

    /**
     * Passes this screen's incoming data URI and extras on to login, then finishes so Back does
     * not return here.
     */
    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.data = this.intent.data
        intent.putExtras(this.intent)
        startActivity(intent)
        finish()
    }

    /**
     * On every stop, a symbol-input event is reported only if the username field holds text.
     */
    override fun onStop() {
        super.onStop()
        tryTrackBISymbolInputEvent(etUsernameInput)
    }

    /**
     * The else branch yields Unit so that both branches of this expression body have the same
     * type.
     */
    private fun tryTrackBISymbolInputEvent(view: View) = if (ValidationUtils.isFieldEmpty(view).not()) {
        biTracker.trackOpenZoneSymbolInput(TRACKING_EVENT_LABEL, view.id)
    } else Unit

    private fun setupInputUserName() {
        etUsernameInput = findViewById(R.id.editTextUsernameInput)
        // The keyboard's Next action behaves like the Next button and returns true to consume the
        // event; any other action returns false so the default handling runs.
        etUsernameInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.onNextClick()
                biTracker.trackOpenZoneButtonClick(TRACKING_EVENT_LABEL, R.id.btnActionNext)
                return@setOnEditorActionListener true
            }

            false
        }
        tvUsernameInputError = findViewById(R.id.usernameInputError)
        ivUsernameGenerate = findViewById(R.id.ivUsernameGenerate)
        etUsernameInput.addTextChangedListener(object : SimpleTextWatcher() {

            // Every edit goes to the presenter; clearing the field hides the generate icon, which
            // only showUsernameGenerateButton shows again.
            override fun afterTextChanged(editable: Editable?) {
                presenter.onUserNameChange(editable.toString())

                if (editable.toString().isEmpty()) {
                    ivUsernameGenerate.visibility = View.GONE
                }
            }
        })
    }

    private fun setupNextButton() {
        findViewById<Button>(R.id.btnActionNext).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                presenter.onNextClick()
                biTracker.trackOpenZoneButtonClick(TRACKING_EVENT_LABEL, v.id)
            }
        })
    }

    override fun hideErrorMessage() {
        tvUsernameInputError.hideErrorMessage()
    }

    override fun showErrorMessage(errorMessageId: Int) {
        tvUsernameInputError.showErrorMessage(errorMessageId)
        trackRegistrationError()
    }

    /**
     * Builds the text here from MINIMUM_USERNAME_LENGTH rather than from a resource id, so the
     * count fills the message.
     */
    override fun showMinimumSymbolRequirementErrorMessage() {
        tvUsernameInputError.showErrorMessage(getErrorMessageForMinimumCharRequirement(MINIMUM_USERNAME_LENGTH))
        trackRegistrationError()
    }

    override fun openBirthdayPage(userData: OpenFunnelUserData) {
        BirthdayOpenFunnelActivity.startActivity(this, userData, intent)
    }

    /**
     * Resets alpha and scale to zero before showing, so each call replays the grow-in, which
     * starts after 100 ms and overshoots slightly before settling at full size. Each call also
     * replaces the click listener.
     */
    override fun showUsernameGenerateButton() {
        ivUsernameGenerate.alpha = 0f
        ivUsernameGenerate.scaleX = 0f
        ivUsernameGenerate.scaleY = 0f

        ivUsernameGenerate.visibility = View.VISIBLE

        ivUsernameGenerate.animate()
                .setStartDelay(100)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(OvershootInterpolator())

        ivUsernameGenerate.setOnClickListener {
            presenter.onGenerateUserNameClick()
        }
    }

    /**
     * Every shown error, whether by message id or minimum length, is reported under TRACKING_SLOT
     * with the EVVEREL registration event name and -1.
     */
    private fun trackRegistrationError() =
            trackViewManager.trackRegisterError(
                    TRACKING_SLOT,
                    RegistrationType.EVVEREL.getRegEventName(),
                    -1
            )

    /**
     * The count is used twice: getQuantityString picks the plural form for it, and String.format
     * puts it into the text; with 3, the form for three is picked and filled with 3.
     */
    private fun getErrorMessageForMinimumCharRequirement(minRequirement: Int): String {
        val baseString = resources.getQuantityString(R.plurals.errors_minimum_chars, minRequirement)
        return String.format(baseString, minRequirement)
    }

    /**
     * Inflated without a parent, so the root view gets no layout params from a container here.
     */
    override fun getContentView(): View {
        return layoutInflater.inflate(R.layout.activity_user_name_open_funnel_content, null)
    }

    /**
     * setText triggers afterTextChanged, so a generated name reaches onUserNameChange just as
     * typed input does.
     */
    override fun setGeneratedUserName(generatedUserName: String) {
        etUsernameInput.setText(generatedUserName)
    }

    override fun getTitleMessageId() = R.string.signup_username_title

    companion object {
        private const val TRACKING_EVENT_LABEL = "SingUp Username screen"
        private const val TRACKING_SLOT = "OF_incorrect_name"
        private const val MINIMUM_USERNAME_LENGTH = 3
    }
}
