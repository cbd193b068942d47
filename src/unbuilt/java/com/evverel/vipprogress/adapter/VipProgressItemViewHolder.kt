/*
 * Binds one progress row. It hands the adapter's animation listener and the item to the progress
 * widget, then resolves the item's type string to a VipProgressType and from that to title and
 * description resources. The click handler is set or cleared on every bind because RecyclerView
 * reuses holders, so a row with an unknown type must not keep an earlier row's handler. Texts are
 * set only when the type resolves, so an unknown type leaves whatever text the reused view last
 * held.
 */
package com.evverel.vipprogress.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.vipprogress.view.VipProgressWidget

class VipProgressItemViewHolder(
    private val view: View,
    private val animationListenerVip: VipProgressAnimationListener
) : RecyclerView.ViewHolder(view) {

    private val progressWidget: VipProgressWidget = view.findViewById<VipProgressWidget>(R.id.vipProgressWidget)
    private val title: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressTitle)
    private val descriptions: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressDescriptions)

    fun bind(vipProgressItem: VipProgressItem, clickListener: VipProgressItemClickListener, shouldAnimate: Boolean) {
        // Set on every bind, before applyVipProgressItem, so the adapter's listener is in place
        // when the item and its animate flag reach the widget.
        progressWidget.setAnimationListenerVip(animationListenerVip)
        progressWidget.applyVipProgressItem(vipProgressItem, shouldAnimate)
        // An item type that matches no enum name, ignoring case, gets no texts and no click
        // handler.
        VipProgressType.getProgressTypeByName(vipProgressItem.type)?.also { progressType ->
            createVipProgressItemTexts(progressType)?.let { texts ->
                view.context.also { context ->
                    title.text = context.getString(texts.titleResId)
                    // Both strings come from the resource pair chosen in
                    // createVipProgressItemTexts for the resolved type.
                    descriptions.text = context.getString(texts.descriptionResId)
                }
            }

            // Captures the resolved enum value, so the listener receives the type and not the raw
            // string.
            itemView.setOnClickListener { clickListener.onItemClick(progressType) }
        } ?: itemView.setOnClickListener(null)
    }

    /**
     * Each of the 15 constants maps to the action string pair numbered by its declaration position
     * plus one. For example, FOLLOW, seventh in VipProgressType, maps to action 7 and description
     * 7.
     */
    private fun createVipProgressItemTexts(type: VipProgressType): VipProgressItemTexts = when (type) {
        VipProgressType.ASK_OPEN_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_1, R.string.vip_progress_action_description_1)
        VipProgressType.ASK_OPEN_SHOUTOUTS -> VipProgressItemTexts(R.string.vip_progress_action_2, R.string.vip_progress_action_description_2)
        VipProgressType.ASK_ANON_SHOUTOUTS -> VipProgressItemTexts(R.string.vip_progress_action_3, R.string.vip_progress_action_description_3)
        VipProgressType.ANSWER_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_4, R.string.vip_progress_action_description_4)
        VipProgressType.ASK_ANON_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_5, R.string.vip_progress_action_description_5)
        VipProgressType.CREATE_PHOTOPOLL -> VipProgressItemTexts(R.string.vip_progress_action_6, R.string.vip_progress_action_description_6)
        VipProgressType.FOLLOW -> VipProgressItemTexts(R.string.vip_progress_action_7, R.string.vip_progress_action_description_7)
        VipProgressType.ANSWER_VIP_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_8, R.string.vip_progress_action_description_8)
        VipProgressType.ANSWER_THREAD_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_9, R.string.vip_progress_action_description_9)
        VipProgressType.ASK_THREAD_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_10, R.string.vip_progress_action_description_10)
        VipProgressType.ASK_SHOUTOUTS -> VipProgressItemTexts(R.string.vip_progress_action_11, R.string.vip_progress_action_description_11)
        VipProgressType.ASK_QUESTIONS -> VipProgressItemTexts(R.string.vip_progress_action_12, R.string.vip_progress_action_description_12)
        VipProgressType.RECEIVED_ANSWERS -> VipProgressItemTexts(R.string.vip_progress_action_13, R.string.vip_progress_action_description_13)
        VipProgressType.INITIALIZED_CHATS -> VipProgressItemTexts(R.string.vip_progress_action_14, R.string.vip_progress_action_description_14)
        VipProgressType.CHAT_MESSAGES -> VipProgressItemTexts(R.string.vip_progress_action_15, R.string.vip_progress_action_description_15)

        else -> VipProgressItemTexts(0, 0)
    }
}
