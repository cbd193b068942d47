/*
 * Shows a dialog with the user's avatar and up to four category buttons to pick from. On view
 * creation it builds a presenter, which shows progress and loads categories. The presenter then
 * calls back applyCategories, onCategorySend or onError. The categories shown are packed into a
 * bitmask that goes with the show event and with every button click sent to tracking. A successful
 * send, the close button or a back press reports the StartDialog from the arguments as shown.
 */
package com.evverel.core.dialog.shoutotreboarding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.annotation.StringRes

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogShoutoutReboardingBinding
import com.evverel.extensions.setVisible
import com.evverel.model.domain.StartDialog
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.evverel.util.OnSingleClickListener

import java.util.Locale

import kotlin.math.pow

import org.koin.android.ext.android.inject

class ShoutoutReboardingDialog : DialogFragmentWithProgress(), ShoutoutRedoardingContract.View {
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()

    private lateinit var presenter: ShoutoutReboardingPresenter
    /**
     * Holds the bitmask of the categories currently shown. It stays 0 until applyCategories runs,
     * so nothing that reads it before then sees any categories.
     */
    private var variationTrackingBitmask = 0

    private var _viewBinding: DialogShoutoutReboardingBinding? = null
    /**
     * The binding is set in onCreateView, and this getter throws if it is read before that.
     */
    private val viewBinding get() = _viewBinding!!

    companion object {
        /**
         * Stores the StartDialog under "start_dialog", the key that markDialogShown reads back
         * later.
         */
        fun newInstance(startDialog: StartDialog): ShoutoutReboardingDialog {
            val fragment = ShoutoutReboardingDialog()
            val bundle = Bundle()
            bundle.putParcelable("start_dialog", startDialog)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = DialogShoutoutReboardingBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancelability is read from configuration here and again in the close button and key
        // listener, so all three use the same setting.
        dialog?.setCancelable(canBeCanceled())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        // The presenter must exist before initUI and handleBackPress attach handlers, because
        // those handlers reach it through markDialogShown.
        presenter = ShoutoutReboardingPresenter(this)
        presenter.init()

        initUI()

        handleBackPress()
    }

    /**
     * The value is read fresh from AppConfiguration on every call rather than cached.
     */
    private fun canBeCanceled() = AppConfiguration.instance().isShoutOutReboardingCancelable

    // Each shown category sets the bit at position (id - 1)
    private fun updateVariationBitmask(categories: List<ShoutoutReboardingCategory>) {
        // The mask is reset first so that repeated calls replace it instead of adding to it. For
        // example, ids 1, 3 and 4 give 1 + 4 + 8 = 13.
        variationTrackingBitmask = 0
        categories.forEach {
            val categoryIndex = it.id - 1
            variationTrackingBitmask += 2.0.pow(categoryIndex.toDouble()).toInt()
        }
    }

    private fun trackDialogShown() {
        actionTrackerBI.trackDialogShow("Shoutout reboarding", null, variationTrackingBitmask)
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHOUTOUT_ONBOARDING_VIEW)
    }

    private fun initUI() {
        viewBinding.textLine1.text =
            getString(R.string.profile_shoutout_onboarding_popup_body, "\uD83D\uDE0A\uFE0F")
        viewBinding.profilePicture.setRounded(true)
        viewBinding.profilePicture.setPlaceholder(R.drawable.ic_default_avatar_square_with_frame)
        viewBinding.profilePicture.setImageUrl(userManager.user.avatarThumbUrl)

        viewBinding.closeBtn.setVisible(canBeCanceled())

        viewBinding.closeBtn.setOnClickListener {
            markDialogShown()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The presenter calls this after categories load. Only the first four list entries are used,
     * and any further entries are ignored.
     */
    override fun applyCategories(categories: List<ShoutoutReboardingCategory>) {
        // If the fragment is no longer attached, this returns before touching views or sending
        // tracking events.
        if (!isAdded) return

        // The mask is built before trackDialogShown so the show event carries the categories
        // actually offered.
        updateVariationBitmask(categories)
        trackDialogShown()

        // A button without a category is hidden.
        applyCategory(viewBinding.category1, categories.getOrNull(0))
        applyCategory(viewBinding.category2, categories.getOrNull(1))
        applyCategory(viewBinding.category3, categories.getOrNull(2))
        applyCategory(viewBinding.category4, categories.getOrNull(3))
    }

    private fun applyCategory(view: Button, category: ShoutoutReboardingCategory?) {
        view.setVisible(category != null)
        if (category != null) {
            applyTitle(view, category)
            applyClickListener(view, category)
        }
    }

    /**
     * The repository reports a completed send here, and only then is the dialog marked shown and
     * dismissed.
     */
    override fun onCategorySend() {
        markDialogShown()
        dismissAllowingStateLoss()
    }

    override fun onError(@StringRes errorResId: Int) {
        // The toast is skipped when the fragment has no context.
        context?.let { Toast.makeText(it, errorResId, Toast.LENGTH_LONG).show() }
    }

    private fun applyTitle(view: Button, category: ShoutoutReboardingCategory) {
        // The emoji is filled into the title resource's format argument. The symbol passed to
        // textLine1 in initUI works the same way.
        val result = getString(category.titleResId, category.emojiSymbol)
        view.text = result
    }

    private fun applyClickListener(view: Button, category: ShoutoutReboardingCategory) {
        view.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                // The category is sent before the click is tracked. The dialog is dismissed later,
                // once the send is reported through onCategorySend.
                presenter.sendCategory(category)
                trackButtonClick(category)
            }
        })
    }

    private fun trackButtonClick(category: ShoutoutReboardingCategory) {
        actionTrackerBI.sendActionToBI(
            "Shoutout reboarding",
            category.name.lowercase(Locale.ROOT),
            null,
            variationTrackingBitmask.toString()
        )
        StatisticsManager.instance().addInstantEvent(
            StatisticEventType.SHOUTOUT_ONBOARDING_CLICKS,
            category.name.lowercase(Locale.ROOT)
        )
    }

    private fun handleBackPress() {
        // When the dialog is not cancelable, returning true consumes every key event, including
        // back. Otherwise a back key release marks the dialog shown, and returning false lets
        // default handling continue.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (!canBeCanceled()) {
                true
            } else {
                if (event != null && event.action == KeyEvent.ACTION_UP) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            markDialogShown()
                        }
                    }
                }
                false
            }
        }
    }

    private fun markDialogShown() {
        // newInstance always sets this key. The check guards against a fragment created some other
        // way.
        if (arguments?.containsKey("start_dialog") == true) {
            val startDialog = arguments
                ?.getParcelable<StartDialog>("start_dialog")

            // Nothing is reported if the parcelable cannot be read.
            startDialog?.let { presenter.sendDialogWasShown(startDialog) }
        }
    }
}
