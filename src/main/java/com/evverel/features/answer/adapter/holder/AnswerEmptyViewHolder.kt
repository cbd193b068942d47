/*
 * Fills the empty-state row of the likes or rewards tab: isAnswerOwner decides whether the body
 * text and share view appear, and isEmptyLikes picks the likes or rewards strings.
 */
package com.evverel.features.answer.adapter.holder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.setVisible
import com.evverel.features.answer.data.AnswerEmptyData
import com.evverel.features.answer.view.SharableView

class AnswerEmptyViewHolder(view: View) : BaseViewHolder<AnswerEmptyData>(view) {

    private val sharableView: SharableView = view.findViewById(R.id.sharableView)
    private val tvTitle: AppCompatTextView = view.findViewById(R.id.tvTitle)
    private val tvBody: AppCompatTextView = view.findViewById(R.id.tvBody)

    override fun applyData(item: AnswerEmptyData) {

        // Owners get title, body and share view; the body string takes an emoji as its format
        // argument.
        if (item.isAnswerOwner) {
            tvBody.setVisible(true)
            sharableView.setVisible(true)
            if (item.isEmptyLikes) {
                tvTitle.text = itemView.resources.getString(R.string.single_view_likes_tab_null_state_header)
                tvBody.text = itemView.resources.getString(R.string.single_view_likes_tab_null_state_body, "❤️")
            } else {
                tvTitle.text = itemView.resources.getString(R.string.single_view_rewards_tab_null_state_header)
                tvBody.text = itemView.resources.getString(R.string.single_view_rewards_tab_null_state_body, "🔥")
            }
        } else {
            // Non-owners see only a title; body and share view are hidden explicitly since a
            // recycled holder may have shown them.
            tvBody.setVisible(false)
            sharableView.setVisible(false)
            if (item.isEmptyLikes) {
                tvTitle.text = itemView.resources.getString(R.string.single_view_likes_tab_null_state_not_owner)
            } else {
                tvTitle.text = itemView.resources.getString(R.string.single_view_rewards_tab_null_state_not_owner)
            }
        }
        // Runs in both branches, so the share view is configured even while hidden.
        sharableView.setShareConfiguration(item.sharableConfiguration)
    }
}
