/*
 * Binds a wall question card, then decides the header above its answer card. applyData stores the
 * item as a WallItem before the base class binds it, and the header step reads that stored item. A
 * promoted answer gets a themed featured label. Otherwise a friend's like gets grey text with a
 * heart icon drawn over a placeholder. With neither, the header is removed.
 */
package com.evverel.wall

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.theme.ThemeUtils

class WallQuestionViewHolder(
    view: View,
    interactionListener: MediaHolder?,
    config: QuestionListItemConfig,
) : QuestionBaseViewHolder(
    view,
    interactionListener,
    config,
) {
    /**
     * Assigned on every applyData. The header step reads it with !!, so it must be set before that
     * step runs.
     */
    private var wallItem: WallItem? = null

    override fun applyData(data: WallQuestionItem<*>) {
        // The cast throws if the item is not a WallItem.
        wallItem = data as WallItem
        super.applyData(data)
        setupFriendLikeAndFeaturedAnswer(data)
    }

    private fun setupFriendLikeAndFeaturedAnswer(data: WallQuestionItem<*>) {
        val dataToApply = wallItem!!
        // Every branch sets the header's visibility, so a recycled holder never keeps the header
        // from its previous item.
        if (dataToApply.isPromotedAnswer) {
            answerCardHeaderText.visibility = View.VISIBLE
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.context, ThemeUtils.getInstance().colorForCurrentTheme))
            answerCardHeaderText.setText(R.string.wall_featured_answer)
        } else {
            if (dataToApply.wallDataItem.wallCardItem.isLikedByFriend) {
                answerCardHeaderText.visibility = View.VISIBLE
                answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.context, R.color.coolGrey))
                setFriendLikeTextToView()
            } else {
                answerCardHeaderText.visibility = View.GONE
            }
        }
    }

    /**
     * False for any item whose questionItem is not a WallQuestion.
     */
    private val WallItem.isPromotedAnswer
        get() = this.questionItem is WallQuestion && (this.questionItem as WallQuestion).answer.isPromoted

    private fun setFriendLikeTextToView() {
        // The string resource must contain this literal four-character placeholder. getString
        // without arguments leaves it unformatted, so the image span covers exactly those
        // characters, e.g. indices 12 to 16 if it starts at 12.
        val heartKeys = "%1\$s"
        val text = context.getString(R.string.wall_you_friend_likes_this)
        val heartKeysStartIndex = text.indexOf(heartKeys)
        val heartKeysEndIndex = heartKeysStartIndex + heartKeys.length
        val spannable = SpannableString(text)
        val likeDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_like)!!
        val likeIconSize = context.resources.getDimensionPixelSize(R.dimen.wall_friend_like_size)
        likeDrawable.setBounds(0, 0, likeIconSize, likeIconSize)
        spannable.setSpan(ImageSpan(likeDrawable), heartKeysStartIndex, heartKeysEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        answerCardHeaderText.text = spannable
    }
}
