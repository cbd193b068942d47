/*
 * Shows an empty-state panel with an emoji, a description and a button that opens the question
 * composer. initView inflates the layout into this frame and builds the button label by inserting
 * one string resource into another. A tap sends a BI action with fixed screen and label values
 * through the injected tracker, then runs OpenQuestionComposerAction with the view's context.
 * applyDescriptionText replaces the description, and show and hide toggle visibility.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.clickactions.OpenQuestionComposerAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.SentInboxEmptyViewBinding
import com.evverel.extensions.setVisible
import com.evverel.util.click.OnSingleClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject

class OutboxEmptyView : FrameLayout, KoinComponent {
    /**
     * Resolved lazily through Koin, so the lookup happens on the first tap.
     */
    private val biActionTracker: ActionTrackerBI by inject()
    private lateinit var viewBinding: SentInboxEmptyViewBinding

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        viewBinding = SentInboxEmptyViewBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.emptyViewButton.text = context.getString(
            R.string.inbox_empty_view_button, context.getString(
                R.string.misc_messages_quick_action_menu_ask_people
            )
        )
        viewBinding.emptyViewButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Tracking is sent before the composer opens.
                biActionTracker.sendActionToBI(BI_TRACK_SCREEN, BI_TRACK_LABEL)
                OpenQuestionComposerAction().execute(context)
            }
        })
        viewBinding.emptyViewTopEmoji.text = EMOJI_EYE
    }

    /**
     * Takes a string resource id, not text.
     */
    fun applyDescriptionText(resId: Int) {
        viewBinding.emptyViewDescriptions.setText(resId)
    }

    fun show() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    companion object {
        private const val EMOJI_EYE = "\uD83D\uDC40"
        private const val BI_TRACK_SCREEN = "Ask people_inbox_sent"
        private const val BI_TRACK_LABEL = "ask"
    }
}
