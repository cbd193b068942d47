/*
 * Shows a screen that collects an email address in one of two modes, chosen by the configuration
 * flag that `isVipProgressEnable` reads. In the enabled mode it joins VIP progress and uses a
 * configurable text variation; otherwise it joins a waitlist with fixed texts. The Done key and
 * the action button both hand the typed text to `presenter.sendEmail`. The presenter then calls
 * back through the View contract to toggle loading, show an inline or toast error, or leave the
 * screen. The `isTextChanged` flag set by the text watcher decides which exit event is tracked
 * when the user closes the screen or presses back.
 */
package com.evverel.vipprogress.viplanding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.view.openfunnel.OpenFunnelErrorView
import com.evverel.core.view.progress.LoadingView
import com.evverel.util.SimpleTextWatcher
import com.evverel.vipprogress.VipPlusActivity

import org.koin.android.ext.android.inject

class VipLandingActivity : EvveRelActivity(), VipLandingContract.View, PageViewInfo {

    private lateinit var title: AppCompatTextView
    private lateinit var body: AppCompatTextView
    private lateinit var hint: AppCompatTextView
    private lateinit var closeButton: ImageView
    private lateinit var loading: LoadingView
    private lateinit var input: AppCompatEditText
    private lateinit var actionButton: Button
    private lateinit var inputError: OpenFunnelErrorView
    /**
     * Koin's `inject` delegate resolves the tracker lazily, on first access rather than at
     * construction.
     */
    private val trackerBI: ActionTrackerBI by inject()
    /**
     * Created in `onCreate` with this activity as its view, so presenter results come back through
     * the overrides below.
     */
    private lateinit var presenter: VipLandingPresenterImpl
    /**
     * Set to true on the first edit and never reset, so any typing before leaving counts as a
     * dismiss rather than a close.
     */
    private var isTextChanged: Boolean = false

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
        closeButton = findViewById(R.id.vipLandingClose)
        loading = findViewById(R.id.vipLandingLoading)
        actionButton = findViewById(R.id.vipLandingActionButton)
        inputError = findViewById(R.id.vipLandingInputError)
        input = findViewById<AppCompatEditText>(R.id.vipLandingInput).apply {
            // Only the Done action is consumed, by returning true; any other action returns false
            // so the keyboard keeps its default handling.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.sendEmail(v.text.toString())
                    true
                } else false
            }
            addTextChangedListener(object : SimpleTextWatcher() {
                // Each edit clears a stale inline error straight away, so a message about the old
                // text never stays next to new input.
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    inputError.hideErrorMessage()
                    isTextChanged = true
                }
            })
        }


        actionButton.setOnClickListener {
            inputError.hideErrorMessage()
            presenter.sendEmail(input.text.toString())
        }

        // The exit event is recorded before `finish` so the page name is taken while the screen is
        // still shown.
        closeButton.setOnClickListener {
            trackExitActionToBI()
            finish()
        }
        // In waitlist mode the title is made INVISIBLE rather than GONE, so it keeps its space and
        // the layout does not shift.
        if(isVipProgressEnable()) applyTextVariation()
        else {
            title.visibility = View.INVISIBLE
            body.setText(R.string.vip_waitlist_body)
            hint.setText(R.string.vip_waitlist_hint)
            actionButton.text = getString(R.string.vip_waitlist_button)
        }
    }

    /**
     * Picks the text set from the configured index, falling back to DEFAULT for out-of-range
     * values. The button string resource is formatted with the variation's icon string as its
     * argument.
     */
    private fun applyTextVariation() {
        val variation = VipLandingTextVariation.getByIndex(AppConfiguration.instance().vipLandingTextsVariation)
        title.setText(variation.titleResId)
        body.setText(variation.bodyResId)
        hint.setText(variation.hintResId)
        actionButton.text = getString(variation.actionButtonResId, variation.actionButtonIcon)
    }

    /**
     * Reads the flag afresh on every call, so layout, page name and the presenter's routing all
     * follow its current value.
     */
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
     * Success path in VIP progress mode: logs OK, opens `VipPlusActivity` and finishes so this
     * screen is not left on the back stack.
     */
    override fun openVipProgress() {
        trackerBI.trackActionOk(pageName)
        startActivity(Intent(this, VipPlusActivity::class.java))
        finish()
    }

    /**
     * Success path in waitlist mode, where there is no follow-up screen, so it only logs OK and
     * closes.
     */
    override fun backToMain() {
        trackerBI.trackActionOk(pageName)
        finish()
    }

    /**
     * Back is handled by the superclass first; the exit event is then logged with the same
     * dismiss-or-close rule as the close button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackExitActionToBI()
    }

    /**
     * Dismiss means the user typed something before leaving; close means the input was never
     * touched.
     */
    private fun trackExitActionToBI() {
        if (isTextChanged) {
            trackerBI.trackActionDismiss(pageName)
        } else {
            trackerBI.trackActionClose(pageName)
        }
    }

    override fun hideError() {
        inputError.hideErrorMessage()
    }

    /**
     * Inline errors are shown under the field and are cleared by the next edit or send; toast
     * errors are used for failures not tied to the input.
     */
    override fun showInputError(errorResId: Int) {
        inputError.showErrorMessage(errorResId)
    }

    override fun showToastError(errorResId: Int) {
        Toast.makeText(this, errorResId, Toast.LENGTH_LONG).show()
    }

    /**
     * Every tracker call on this screen uses this name, so the two modes are reported as separate
     * pages.
     */
    override fun getPageName() = if(isVipProgressEnable()) "Join VIP+ program " else "Waitlist VIP+ program"

    /**
     * One set of string resources per text variation, plus an icon string that is passed as the
     * format argument to the button text.
     */
    private enum class VipLandingTextVariation(
        @StringRes val titleResId: Int,
        @StringRes val bodyResId: Int,
        @StringRes val hintResId: Int,
        @StringRes val actionButtonResId: Int,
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
            fun getByIndex(variationIndex: Int): VipLandingTextVariation {
                // Valid indices are 0 to 6, the seven constants in declaration order. For example
                // 0 gives DEFAULT, 6 gives VARIATION_6, and -1 or 7 also give DEFAULT.
                return if (variationIndex >= 0 && variationIndex <= values().size - 1) values()[variationIndex] else DEFAULT
            }
        }
    }
}
