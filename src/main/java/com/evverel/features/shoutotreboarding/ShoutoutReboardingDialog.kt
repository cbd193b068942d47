/*
 * Shows a dialog that offers up to four shoutout categories beside the user's avatar. When the
 * view is created it builds a presenter, and the presenter's init loads the categories and later
 * calls applyCategories. That method records the offered ids as a bitmask, tracks the show event
 * and fills the four buttons. A category click sends the choice through the presenter and tracks
 * it with the same bitmask. A successful send, the close button or the back key all report the
 * dialog as shown to the waterfall repository; the send and the close button also dismiss it.
 */
package com.evverel.features.shoutotreboarding

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.databinding.DialogShoutoutReboardingBinding
import com.evverel.extensions.setVisible
import com.evverel.model.domain.DialogInfo
import com.evverel.util.click.OnSingleClickListener
import org.koin.android.ext.android.inject
import kotlin.math.pow

class ShoutoutReboardingDialog : DialogFragmentWithProgress(), ShoutoutRedoardingContract.View, WaterfallDialog {

    /**
     * Reads the info lazily from the arguments that newInstance sets. If the arguments are missing
     * this throws, and a missing entry fails on the non-null assertion, so create the dialog
     * through newInstance.
     */
    private val info: DialogInfo by lazy { requireArguments().getParcelable<DialogInfo>("dialog_info")!! }

    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private var binding: DialogShoutoutReboardingBinding? = null
    /**
     * Valid only after onCreateView has set the binding. An earlier access throws.
     */
    private val viewBinding get() = binding!!
    /**
     * Assigned in onViewCreated. Every call that goes through the presenter relies on that having
     * run first.
     */
    private lateinit var presenter: ShoutoutReboardingPresenter
    /**
     * Holds 0 until categories are applied. After that it is reused by both the show event and the
     * click events.
     */
    private var variationTrackingBitmask = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogShoutoutReboardingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancelability is read from AppConfiguration on each call. The same value also decides
        // whether the close button shows and how the back key behaves.
        dialog?.setCancelable(canBeCanceled())
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        // The presenter must exist before init, because init starts the fetch whose callback fills
        // the already-inflated buttons.
        presenter = ShoutoutReboardingPresenter(this)
        presenter.init()
        initUI()
        handleBackPress()
    }

    private fun canBeCanceled(): Boolean = AppConfiguration.instance().isShoutOutReboardingCancelable

    // Each shown category sets the bit at position (id - 1)
    private fun updateVariationBitmask(categories: List<ShoutoutReboardingCategory>) {
        // The reset makes a repeated call reflect only the new list.
        variationTrackingBitmask = 0
        for (category in categories) {
            // Adding equals setting a bit only while the ids in the list are distinct. For
            // example, ids 1, 3 and 5 give 1 + 4 + 16 = 21.
            variationTrackingBitmask += 2.0.pow(category.id - 1.0).toInt()
        }
    }

    private fun trackDialogShown() {
        actionTrackerBI.trackDialogShow(BI_TRACKING_SCREEN_NAME, number = variationTrackingBitmask)
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHOUTOUT_ONBOARDING_VIEW)
    }

    private fun initUI() {
        // The body string takes an emoji string as its format argument.
        viewBinding.textLine1.text = getString(R.string.profile_shoutout_onboarding_popup_body, "\uD83D\uDE0A\uFE0F")
        viewBinding.profilePicture.setRounded(true)
        viewBinding.profilePicture.setPlaceholder(R.drawable.ic_empty_avatar)
        viewBinding.profilePicture.setImageUrl(userManager.user.avatarThumbUrl)
        viewBinding.closeBtn.setVisible(canBeCanceled())
        viewBinding.closeBtn.setOnClickListener {
            // The dialog is reported as shown before it is dismissed, so closing counts as a
            // display.
            markDialogShown()
            dismissAllowingStateLoss()
        }
    }

    override fun applyCategories(categories: List<ShoutoutReboardingCategory>) {
        // The load callback can arrive after the fragment has been detached. In that case nothing
        // is tracked and no view is touched.
        val isAttached = isAdded
        if (isAttached) {
            // Built before tracking so the show event carries this set. A button without a
            // category is hidden. Entries past the fourth get no button but still set bits.
            updateVariationBitmask(categories)
            trackDialogShown()
            applyCategory(viewBinding.category1, categories.getOrNull(0))
            applyCategory(viewBinding.category2, categories.getOrNull(1))
            applyCategory(viewBinding.category3, categories.getOrNull(2))
            applyCategory(viewBinding.category4, categories.getOrNull(3))
        }
    }

    private fun applyCategory(button: Button, category: ShoutoutReboardingCategory?) {
        // A button with no category stays hidden, so fewer than four categories simply leaves the
        // remaining buttons hidden.
        button.setVisible(category != null)
        if (category != null) {
            applyTitle(button, category)
            applyClickListener(button, category)
        }
    }

    /**
     * Reached through the presenter once the repository confirms the send.
     */
    override fun onCategorySend() {
        markDialogShown()
        dismissAllowingStateLoss()
    }

    override fun onError(messageRes: Int) {
        // Context is null after detach, and then no toast is shown. An error does not dismiss the
        // dialog.
        context?.let { Toast.makeText(it, messageRes, Toast.LENGTH_LONG).show() }
    }

    private fun applyTitle(button: Button, category: ShoutoutReboardingCategory) {
        // The category's emoji fills the placeholder in its title resource.
        button.text = getString(category.titleResId, category.emojiSymbol)
    }

    private fun applyClickListener(button: Button, category: ShoutoutReboardingCategory) {
        button.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The click is tracked right after the send starts, whether or not the send later
                // succeeds.
                presenter.sendCategory(category)
                trackButtonClick(category)
            }
        })
    }

    private fun trackButtonClick(category: ShoutoutReboardingCategory) {
        actionTrackerBI.sendActionToBI(
            BI_TRACKING_SCREEN_NAME,
            category.name.lowercase(),
            extra = variationTrackingBitmask.toString())
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SHOUTOUT_ONBOARDING_CLICKS, category.name.lowercase())
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (canBeCanceled()) {
                if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    markDialogShown()
                }
                return@OnKeyListener false
            }
            true
        })
    }

    private fun markDialogShown() {
        // Reports the display through the waterfall repository, using the info taken from the
        // arguments.
        presenter.sendDialogWasShown(info)
    }

    companion object {
        /**
         * The same screen name labels both the show event and the click events.
         */
        const val BI_TRACKING_SCREEN_NAME = "Shoutout reboarding"

        @JvmStatic
        fun newInstance(dialogInfo: DialogInfo): ShoutoutReboardingDialog {
            val dialog = ShoutoutReboardingDialog()
            val args = Bundle()
            // This key must match the one read when info is initialised.
            args.putParcelable("dialog_info", dialogInfo)
            dialog.setArguments(args)
            return dialog
        }
    }

    /**
     * Exposes the argument info to the WaterfallDialog contract.
     */
    override val dialogInfo: DialogInfo get() = info
}
