/*
 * Binds wall question items on top of the base holder and sets the answer card header. A promoted
 * answer gets the featured text in the theme color; otherwise an answer liked by a friend gets a
 * grey line with a heart icon; otherwise the header is hidden. applyData stores the item before
 * calling super, so the header logic can read it.
 */
package com.evverel.features.wall

import android.graphics.drawable.Drawable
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
    view: View, holder: MediaHolder?,
    config: QuestionListItemConfig
) : QuestionBaseViewHolder<WallItem>(view, holder, config) {
    private var wallItem: WallItem? = null

    override fun applyData(questionItem: WallQuestionItem<*>) {
        // TODO do not like this hack need to remove it
        wallItem = questionItem as WallItem
        super.applyData(questionItem)
        setupFriendLikeAndFeaturedAnswer(questionItem)
    }

    private fun setupFriendLikeAndFeaturedAnswer(questionItem: WallQuestionItem<*>) {
        // Promotion is checked first, so a promoted answer shows the featured header even when a
        // friend also liked it.
        if (isPromotedAnswer(wallItem!!)) {
            answerCardHeaderText.visibility = View.VISIBLE
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.context,
                ThemeUtils.getInstance().colorForCurrentTheme))
            answerCardHeaderText.setText(R.string.wall_featured_answer)
        } else {
            if (wallItem!!.wallDataItem.getWallCardItem().isLikedByFriend()) {
                answerCardHeaderText.visibility = View.VISIBLE
                answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.coolGrey))
                setFriendLikeTextToView()
            } else {
                answerCardHeaderText.visibility = View.GONE
            }
        }
    }

    private fun isPromotedAnswer(wallItem: WallItem): Boolean {
        // Only a WallQuestion card can be promoted; any other card type counts as not promoted.
        return if (wallItem.questionItem is WallQuestion) {
            (wallItem.questionItem as WallQuestion).answer.isPromoted()
        } else false
    }

    private fun setFriendLikeTextToView() {
        val text: String = context.getString(R.string.wall_you_friend_likes_this)
        val pos: Int = text.indexOf("%1\$s")
        val spannedText = SpannableString(text)
        val heartIcon: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_like_inactive)!!
        val iconSize: Int = context.resources.getDimensionPixelSize(R.dimen.wall_friend_like_size)
        // ImageSpan draws the drawable at its bounds, so they are set to a square of the dimension
        // resource size.
        heartIcon.setBounds(0, 0, iconSize, iconSize)
        // The span covers exactly the four placeholder characters, so the icon is drawn in their
        // place.
        spannedText.setSpan(ImageSpan(heartIcon, ImageSpan.ALIGN_BOTTOM),
            pos, pos + "%1\$s".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        answerCardHeaderText.text = spannedText
    }
}
