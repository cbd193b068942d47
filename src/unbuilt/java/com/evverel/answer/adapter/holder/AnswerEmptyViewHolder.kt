/*
 * Fills the empty-state row of the likes or rewards tab. isAnswerOwner decides whether the body
 * text and share view show, and isEmptyLikes picks the likes or rewards strings. Both visibilities
 * are set on every bind, so a recycled holder never keeps the previous row's state.
 */
package com.evverel.answer.adapter.holder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.answer.data.AnswerEmptyData
import com.evverel.answer.view.SharableView
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.setVisible

class AnswerEmptyViewHolder(view: View) : BaseViewHolder<AnswerEmptyData>(view) {
    private val sharableView = view.findViewById<SharableView>(R.id.sharableView)
    private val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitle)
    private val tvBody = view.findViewById<AppCompatTextView>(R.id.tvBody)

    override fun applyData(currentData: AnswerEmptyData) {
        if (currentData.isAnswerOwner) {
            tvBody.setVisible(true)
            sharableView.setVisible(true)

            if (currentData.isEmptyLikes) {
                tvTitle.text = itemView.resources.getString(
                    R.string.single_view_likes_tab_null_state_header,
                )
                // The body string takes one format argument, filled from the companion object's
                // constant.
                tvBody.text = itemView.resources.getString(
                    R.string.single_view_likes_tab_null_state_body,
                    LIKE_HEART_EMOJI,
                )
            } else {
                tvTitle.text = itemView.resources.getString(
                    R.string.single_view_rewards_tab_null_state_header,
                )
                tvBody.text = itemView.resources.getString(
                    R.string.single_view_rewards_tab_null_state_body,
                    REWARD_FIRE_EMOJI,
                )
            }
        } else {
            // Non-owners get only a title, with no body or share view.
            tvBody.setVisible(false)
            sharableView.setVisible(false)

            if (currentData.isEmptyLikes) {
                tvTitle.text = itemView.resources.getString(
                    R.string.single_view_likes_tab_null_state_not_owner,
                )
            } else {
                tvTitle.text = itemView.resources.getString(
                    R.string.single_view_rewards_tab_null_state_not_owner,
                )
            }
        }

        // Applied on every bind, whether or not the share view is visible.
        sharableView.setShareConfiguration(currentData.sharableConfiguration)
    }

    /**
     * Format arguments for the owner body strings: the first for likes, the second for rewards.
     */
    companion object {
        private const val LIKE_HEART_EMOJI = "\u2764\uFE0F"
        private const val REWARD_FIRE_EMOJI = "\uD83D\uDD25"
    }
}
