/*
 * Screen that collects an email address, has a presenter check and submit it, and shows the
 * result. The presenter is built with this activity as its View, so its calls come back to the
 * View methods here: the loading indicator, an inline or toast error, or leaving the screen.
 * Pressing Done on the keyboard and tapping the button both send the current field text to
 * presenter.sendEmail. The configuration flag isVipProgressEnabled is read again each time it is
 * needed, and it picks the screen texts, the page name used for tracking and, in the presenter,
 * which request is sent. isTextChanged is set once the user types and decides which exit event is
 * tracked.
 */
package com.evverel.features.vipprogress.viplanding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.view.openfunnel.OpenFunnelErrorView
import com.evverel.core.view.progress.LoadingView
import com.evverel.features.vipprogress.VipPlusActivity
import com.evverel.util.SimpleTextWatcher
import org.koin.android.ext.android.inject

class VipLandingActivity : EvveRelActivity(), VipLandingContract.View, PageViewInfo {

    private lateinit var presenter: VipLandingPresenterImpl
    private lateinit var action: Button
    private lateinit var input: AppCompatEditText
    private lateinit var inputError: OpenFunnelErrorView
    private lateinit var close: ImageView
    private lateinit var loading: LoadingView
    private lateinit var title: AppCompatTextView
    private lateinit var body: AppCompatTextView
    private lateinit var hint: AppCompatTextView
    /**
     * Becomes true on the first edit and is never set back to false here, so any typing before
     * leaving makes the exit count as a dismiss rather than a close.
     */
    private var isTextChanged = false
    /**
     * Resolved lazily through Koin on first use, which is the first tracking call.
     */
    private val trackerBI by inject<ActionTrackerBI>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_landing)
        presenter = VipLandingPresenterImpl(this)
        setupStatusBar()
        setupLayout()
    }

    private fun setupLayout() {
        title = findViewById(R.id.vipLandingTitle)
        body = findViewById(R.id.vipLandingBody)
        hint = findViewById(R.id.vipLandingHint)
        close = findViewById(R.id.vipLandingClose)
        loading = findViewById(R.id.vipLandingLoading)
        action = findViewById(R.id.vipLandingActionButton)
        inputError = findViewById(R.id.vipLandingInputError)
        input = findViewById<AppCompatEditText>(R.id.vipLandingInput).apply {
            // Only IME_ACTION_DONE sends and consumes the event; any other action returns false so
            // the keyboard's default handling still runs.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.sendEmail(v.text.toString())
                    return@setOnEditorActionListener true
                }
                false
            }
            addTextChangedListener(object : SimpleTextWatcher() {
                // Any edit clears a shown error, so a message from the last attempt does not stay
                // beside text the user has changed.
                override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                    inputError.hideErrorMessage()
                    isTextChanged = true
                }
            })
        }
        action.setOnClickListener {
            inputError.hideErrorMessage()
            presenter.sendEmail(input.text.toString())
        }
        close.setOnClickListener {
            // The exit is tracked before finish() so the close button and the back key record the
            // same event.
            trackExitActionToBI()
            finish()
        }
        // With the flag off the screen shows the waitlist texts; INVISIBLE hides the title but
        // keeps its space in the layout, so the other views do not move.
        if (isVipProgressEnable()) {
            applyTextVariation()
        } else {
            title.visibility = View.INVISIBLE
            body.setText(R.string.vip_waitlist_body)
            hint.setText(R.string.vip_waitlist_hint)
            action.text = getString(R.string.vip_waitlist_button)
        }
    }

    private fun applyTextVariation() {
        // The index comes from app configuration and goes through getByIndex, so a value outside
        // the enum's range still yields a full set of texts.
        val textVariation = VipLandingTextVariation
                .getByIndex(AppConfiguration.instance().vipLandingTextsVariation)
        title.setText(textVariation.titleResId)
        body.setText(textVariation.bodyResId)
        hint.setText(textVariation.hintResId)
        // The button resource is used as a format string with the icon as its only argument, so
        // each button string needs a placeholder for it.
        action.text = getString(textVariation.actionButtonResId, textVariation.actionButtonIcon)
    }

    private fun isVipProgressEnable() = AppConfiguration.instance().isVipProgressEnabled

    private fun setupStatusBar() {
        setStatusBarColor(R.color.black)
    }

    override fun showLoading() {
        loading.show()
    }

    override fun hideLoading() {
        loading.hide()
    }

    /**
     * Records a successful action, then opens VipPlusActivity and finishes this screen, so Back
     * from there does not come back here.
     */
    override fun openVipProgress() {
        trackerBI.trackActionOk(pageName)
        startActivity(Intent(this, VipPlusActivity::class.java))
        finish()
    }

    /**
     * Same success event as openVipProgress, but it only closes the screen.
     */
    override fun backToMain() {
        trackerBI.trackActionOk(pageName)
        finish()
    }

    /**
     * super.onBackPressed() runs first and finishes the activity; the exit is tracked after that,
     * and pageName still works because it only reads configuration.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackExitActionToBI()
    }

    private fun trackExitActionToBI() {
        // For example, opening the screen and pressing Back without typing tracks a close; typing
        // one character and then Back tracks a dismiss.
        if (isTextChanged) {
            trackerBI.trackActionDismiss(pageName)
        } else {
            trackerBI.trackActionClose(pageName)
        }
    }

    override fun hideError() {
        inputError.hideErrorMessage()
    }

    override fun showInputError(stringResId: Int) {
        inputError.showErrorMessage(stringResId)
    }

    override fun showToastError(stringResId: Int) {
        Toast.makeText(this, stringResId, Toast.LENGTH_LONG).show()
    }

    /**
     * Used as pageName in every tracking call; the flag is checked on each call, so the name
     * follows the flag's current value.
     */
    override fun getPageName(): String {
        return if (isVipProgressEnable()) {
            "Join VIP+ program "
        } else {
            "Waitlist VIP+ program"
        }
    }

    /**
     * Each entry groups the title, body, hint and button string resources with the icon text
     * passed into the button's format string.
     */
    private enum class VipLandingTextVariation(
            val titleResId: Int,
            val bodyResId: Int,
            val hintResId: Int,
            val actionButtonResId: Int,
            val actionButtonIcon: String
    ) {
        DEFAULT(
                R.string.vip_landing_title,
                R.string.vip_landing_body,
                R.string.vip_landing_hint,
                R.string.vip_landing_button,
                "\uD83D\uDC51"
        ),
        VARIATION_1(
                R.string.vip_landing_title_variation_1,
                R.string.vip_landing_body_variation_1,
                R.string.vip_landing_hint_variation_1,
                R.string.vip_landing_button_variation_1,
                "\uD83D\uDD12"
        ),
        VARIATION_2(
                R.string.vip_landing_title_variation_2,
                R.string.vip_landing_body_variation_2,
                R.string.vip_landing_hint_variation_2,
                R.string.vip_landing_button_variation_2,
                "\uD83D\uDC51"
        ),
        VARIATION_3(
                R.string.vip_landing_title_variation_3,
                R.string.vip_landing_body_variation_3,
                R.string.vip_landing_hint_variation_3,
                R.string.vip_landing_button_variation_2,
                "\uD83D\uDC51"
        ),
        VARIATION_4(
                R.string.vip_landing_title_variation_4,
                R.string.vip_landing_body_variation_4,
                R.string.vip_landing_hint_variation_4,
                R.string.vip_landing_button_variation_2,
                "\uD83D\uDC51"
        ),
        VARIATION_5(
                R.string.vip_landing_title_variation_5,
                R.string.vip_landing_body_variation_5,
                R.string.vip_landing_hint_variation_5,
                R.string.vip_landing_button_variation_5,
                "\uD83D\uDC69\uD83C\uDFFD\u200D\uD83D\uDCBC"
        ),
        VARIATION_6(
                R.string.vip_landing_title_variation_6,
                R.string.vip_landing_body_variation_6,
                R.string.vip_landing_hint_variation_6,
                R.string.vip_landing_button_variation_6,
                "\uD83D\uDE80"
        );

        companion object {
            // Out-of-range indices fall back to DEFAULT
            fun getByIndex(index: Int): VipLandingTextVariation {
                // With seven entries the valid indices are 0 to 6: index 3 gives VARIATION_3,
                // while 7 or -1 gives DEFAULT.
                return if (index >= 0 && index < values().size) {
                    values()[index]
                } else DEFAULT
            }
        }
    }
}
