/*
 * Binds a Shoutout to a sent-shoutout inbox row and makes the row open that shoutout's answers
 * when tapped. applyData first fills the texts through applyAnswerData, which ends by calling
 * setupMediaPreview, and then passes an OpenSentShoutoutAnswersAction to applyForClickAction. The
 * texts are styled one way when the shoutout has unread answers and reset to plain strings
 * otherwise. The answer count and its dot are hidden when the count is zero. The optional
 * thumbnail depends on both a remote configuration flag and the item's own media.
 */
package com.evverel.features.communication.notifications.viewholder

import android.app.Activity
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.Action
import com.evverel.core.clickactions.OpenSentShoutoutAnswersAction
import com.evverel.core.stats.rlt.StatisticType
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.setVisible
import com.evverel.model.domain.inbox.Shoutout
import com.evverel.util.loadRoundedMediaPreview
import com.evverel.util.TypefaceUtils
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.image.ImageUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemShoutoutSentViewHolder(view: View) : BaseViewHolder<Shoutout>(view) {

    /**
     * Views are looked up once, when the holder is built, and reused on every rebind, so the
     * inflated layout must contain all seven ids.
     */
    private val questionView: LinkConsumableTextView = view.findViewById(R.id.tvQuestion)
    private val timestampView: EmojiAppCompatTextView = view.findViewById(R.id.notificationItemTime)
    private val answersCountView: AppCompatTextView = view.findViewById(R.id.tvAnswersCount)
    private val answersCountDotView: AppCompatTextView = view.findViewById(R.id.tvAnswersCountDot)
    private val newIndicatorView: AppCompatTextView = view.findViewById(R.id.newIndicator)
    private val newIndicatorLabelDot: AppCompatTextView = view.findViewById(R.id.newIndicatorLabelDot)
    private val mediaPreview: ImageView = view.findViewById(R.id.mediaPreview)

    override fun applyData(item: Shoutout) {
        applyAnswerData(item)

        val itemAction: Action<Activity> = getItemAction(item)
        // The cast throws ClassCastException unless the holder's context is an Activity.
        applyForClickAction(itemView, itemAction, context as Activity)
    }

    private fun applyAnswerData(shoutout: Shoutout) {
        val answersCount = shoutout.answersCount
        val singleLineText = shoutout.singleLineText
        val prettyTime = shoutout.prettyTime
        val resources = context.resources
        // answersCount both picks the plural form and fills the format argument, e.g. 1 selects
        // the singular form and 3 the plural form with 3 inserted.
        val answersCountText = resources.getQuantityString(R.plurals.notifications_mass_answers, answersCount, answersCount)
        val dotText = context.getString(R.string.general_point)

        // Both branches set every text and indicator, because a recycled holder would otherwise
        // keep the previous item's spans and visibility.
        if (shoutout.hasUnreadAnswers()) {
            questionView.text = Html.fromHtml(ThemeUtils.applyBoldStyle(singleLineText))

            val boldRed = ContextCompat.getColor(context, R.color.askRed)
            answersCountView.text = TypefaceUtils.getSpannedString(answersCountText, boldRed, Typeface.BOLD)

            val black = ContextCompat.getColor(context, R.color.black)
            timestampView.text = TypefaceUtils.getSpannedString(prettyTime, black)
            answersCountDotView.text = TypefaceUtils.getSpannedString(dotText, black)

            newIndicatorView.setVisible(true)
            newIndicatorLabelDot.setVisible(true)
            // The indicator is filled with unreadAnswersCount, not the total answersCount used for
            // the count label.
            newIndicatorView.text = context.getString(R.string.in_app_notification_chat, shoutout.unreadAnswersCount)
        } else {
            questionView.text = singleLineText
            timestampView.text = prettyTime
            answersCountView.text = answersCountText
            answersCountDotView.text = dotText

            newIndicatorView.setVisible(false)
            newIndicatorLabelDot.setVisible(false)
        }

        // Visibility is set after both branches, so a shoutout with 0 answers hides the count and
        // dot even when the unread branch styled them.
        val hasAnswers = answersCount > 0
        answersCountDotView.setVisible(hasAnswers)
        answersCountView.setVisible(hasAnswers)

        setupMediaPreview(shoutout)
    }

    private fun getItemAction(shoutout: Shoutout): Action<Activity> {
        // The action captures the id, text and total count as they are at bind time.
        return OpenSentShoutoutAnswersAction(shoutout.shoutoutId, shoutout.singleLineText, shoutout.answersCount)
    }

    private fun setupMediaPreview(shoutout: Shoutout) {
        // Both the configuration flag and the item's media are required; otherwise the preview is
        // set to GONE, so it takes no space in the row.
        if (AppConfiguration.instance().isQuestionWithMediaEnabled && shoutout.hasMediaPreview()) {
            mediaPreview.visibility = View.VISIBLE
            loadRoundedMediaPreview(
                mediaPreview, shoutout.questionPhotoInfo!!.photoThumbUrl
            )
            mediaPreview.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // The full-screen view opens photoUrl, while the row's thumbnail was loaded
                    // from photoThumbUrl.
                    ImageUtils.openFullScreen(
                        shoutout.questionPhotoInfo!!.photoUrl, context,
                        StatisticType.QUESTION_PICTURE, null, 0, 0
                    )
                }
            })
        } else {
            mediaPreview.visibility = View.GONE
        }
    }
}
