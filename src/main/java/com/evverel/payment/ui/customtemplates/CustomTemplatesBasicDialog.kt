/*
 * Shows a full-screen, non-cancelable popup built from the DialogInfo passed through newInstance,
 * filling the image, texts and optional timer from its template data. Every exit path reports the
 * dialog as shown to the waterfall repository and then dismisses with state loss allowed: the
 * close button, the back key, the main button and an external closeDialog call. Analytics go to
 * two sinks: the BI tracker for show, close and click, and StatisticsManager for show, click,
 * close and deep-link parse errors. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.evverel.payment.ui.customtemplates

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.evverel.R
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.databinding.DialogCustomTemaplatesBasicBinding
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.model.domain.DialogInfo
import com.evverel.notification.deeplink.DeepLinkResolver
import org.koin.android.ext.android.inject

class CustomTemplatesBasicDialog : CustomTemplatesTimerDialog(), WaterfallDialog {

    /**
     * Non-null only between onCreateView and onDestroyView; viewBinding throws if read outside
     * that window.
     */
    private var _viewBinding: DialogCustomTemaplatesBasicBinding? = null
    private val viewBinding get() = _viewBinding!!

    /**
     * Read lazily from the arguments bundle set by newInstance; the !! throws if the fragment was
     * created without that entry.
     */
    private val _dialogInfo by lazy {
        requireArguments().getParcelable<DialogInfo>(KEY_DIALOG_INFO)!!
    }

    override val dialogInfo
        get() = _dialogInfo

    /**
     * Built directly rather than injected, so each dialog instance gets its own repository object.
     */
    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()
    private val deepLinkResolver: DeepLinkResolver by inject()
    private val biEventTracker: ActionTrackerBI by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = DialogCustomTemaplatesBasicBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-cancelable, so an outside touch or the default back handling does not close it;
        // handleBackPress supplies the back behaviour.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        initUI()
        handleBackPress()
        StatisticsManager.instance().addInstantEvent(StatisticEventType.POPUP_TEMPLATE, _dialogInfo.name, "show")
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start so the window spans the whole screen over the transparent
        // background set earlier.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    private fun initUI() {
        with(viewBinding) {
            container.setClipToOutline(true)
            // With no templateData nothing is filled in and no BI show event is sent, but the
            // close and main buttons still work.
            _dialogInfo.templateData?.let { data ->
                image.visibility = if (data.imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                image.setImageUrl(data.imageUrl)
                headline.visibility = if (data.headline.isNullOrEmpty()) View.GONE else View.VISIBLE
                headline.text = data.headline
                body.visibility = if (data.body.isNullOrEmpty()) View.GONE else View.VISIBLE
                body.text = data.body
                caption.visibility = if (data.caption.isNullOrEmpty()) View.GONE else View.VISIBLE
                caption.text = data.caption
                button.text = data.button
                // The timer block is set up only when the template carries one.
                data.timer?.let {
                    initTimer(it, viewBinding.timerInclude)
                }
                biEventTracker.trackDialogShow(
                    SCREEN_ID,
                    extra = data.templateType.name
                )
            }
            closeBtn.setOnClickListener {
                val value = _dialogInfo.templateData?.templateType?.name
                biEventTracker.trackActionClose(SCREEN_ID, label = value)
                // Same sequence as the back key: BI close, waterfall report, RLT close, then
                // dismiss; dismissAllowingStateLoss avoids an exception if state was already
                // saved.
                markDialogShown()
                trackRltActionClose()
                dismissAllowingStateLoss()
            }
            button.setOnClickListener {
                _dialogInfo.templateData?.let { data ->
                    biEventTracker.trackActionClick(SCREEN_ID, data.templateType.name)
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.POPUP_TEMPLATE, _dialogInfo.name, "click")
                    data.deepLink?.let {
                        // The deep link opens only if its schema validates; otherwise the raw link
                        // and the dialog name are logged as a parse error and the click carries
                        // on.
                        if (deepLinkResolver.hasValidDeepLinkSchema(Uri.parse(it))) {
                            startActivity(deepLinkResolver.resolveDeepLinkRequest(it))
                        } else {
                            StatisticsManager.instance().addInstantEvent(
                                StatisticEventType.DEEP_LINK_PARSE_ERROR,
                                it,
                                _dialogInfo.name
                            )
                        }
                    }
                    // Independent of the deep link: if both deepLink and ctaUrl are set, two
                    // activities are started.
                    data.ctaUrl?.let {
                        startActivity(
                            UrlPreviewActivity.getIntent(
                                requireContext(),
                                it,
                                false
                            )
                        )
                    }
                }
                // Runs even when templateData is null, so a click always closes the dialog.
                markDialogShown()
                dismissAllowingStateLoss()
            }
        }
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    val value = _dialogInfo.templateData?.templateType?.name
                    biEventTracker.trackActionClose(SCREEN_ID, label = value)
                    markDialogShown()
                    trackRltActionClose()
                    dismissAllowingStateLoss()
                }
            }
            // Returns false for every key, leaving the event unconsumed.
            false
        }
    }

    /**
     * Close requested from the waterfall side; unlike the close button and back key, it sends no
     * RLT close event.
     */
    override fun closeDialog() {
        val value = _dialogInfo.templateData?.templateType?.name
        biEventTracker.trackActionClose(SCREEN_ID, label = value)
        markDialogShown()
        dismissAllowingStateLoss()
    }

    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(_dialogInfo)
    }
    private fun trackRltActionClose() {
        StatisticsManager.instance()
            .addInstantEvent(StatisticEventType.POPUP_TEMPLATE, _dialogInfo.name, "close")
    }

    companion object {
        /**
         * Bundle key shared by newInstance and the lazy read of _dialogInfo.
         */
        private const val KEY_DIALOG_INFO = "dialog_info"
        private const val SCREEN_ID = "popup_template_basic_dialog"
        /**
         * The only shown way to supply DialogInfo; an instance created without it fails on the
         * first read of _dialogInfo.
         */
        fun newInstance(dialogInfo: DialogInfo) =
            CustomTemplatesBasicDialog().apply {
                arguments = bundleOf(
                    KEY_DIALOG_INFO to dialogInfo
                )
            }
    }
}
