/*
 * Binds one progress row: the progress widget, a title and description chosen by the item's type,
 * and a click handler that reports that type. The widget is given the adapter's animation
 * listener, so a finished animation can turn animation off for later binds. The item's type name
 * is resolved to a VipProgressType, which then drives both the text lookup and the click callback.
 */
package com.evverel.features.vipprogress.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.features.vipprogress.view.VipProgressWidget
import com.evverel.model.domain.vipprogress.VipProgressItem

class VipProgressItemViewHolder(
    val view: View,
    private val animationListenerVip: VipProgressAnimationListener
) : RecyclerView.ViewHolder(view) {

    private val progressWidget: VipProgressWidget = view.findViewById(R.id.vipProgressWidget)
    private val title: AppCompatTextView = view.findViewById(R.id.vipProgressTitle)
    private val descriptions: AppCompatTextView = view.findViewById(R.id.vipProgressDescriptions)

    /**
     * shouldAnimateProgress comes from the adapter. It is true right after new data arrives and
     * false once any widget has finished animating.
     */
    fun bind(
        vipProgressItem: VipProgressItem, clickListener: VipProgressItemClickListener,
        shouldAnimateProgress: Boolean
    ) {
        // Points the widget at the adapter, whose onAnimationFinish stops animation for rows bound
        // afterwards.
        progressWidget.animationListenerVip = animationListenerVip
        progressWidget.applyVipProgressItem(vipProgressItem, shouldAnimateProgress)
        // If getProgressTypeByName returns null for the item's type name, the !! throws a
        // NullPointerException during binding.
        val type = VipProgressType.getProgressTypeByName(vipProgressItem.type)!!
        val texts = createVipProgressItemTexts(type)
        if (texts != null) {
            val context = view.context
            title.text = context.getString(texts.titleResId)
            descriptions.text = context.getString(texts.descriptionResId)
        }
        // Replaced on every bind, so a recycled row reports the type of its current item.
        itemView.setOnClickListener { clickListener.onItemClick(type) }
    }

    /**
     * Maps each listed type to its numbered title and description pair; for example, FOLLOW maps
     * to action 7 and description 7. A type with no branch leaves both ids at 0.
     */
    private fun createVipProgressItemTexts(type: VipProgressType): VipProgressItemTexts? {
        var titleId = 0
        var descriptionId = 0

        // The when is used as a statement here, not as a value, so it does not have to cover every
        // type.
        when (type) {
            VipProgressType.ASK_OPEN_QUESTIONS -> {
                titleId = R.string.vip_progress_action_1
                descriptionId = R.string.vip_progress_action_description_1
            }
            VipProgressType.ASK_OPEN_SHOUTOUTS -> {
                titleId = R.string.vip_progress_action_2
                descriptionId = R.string.vip_progress_action_description_2
            }
            VipProgressType.ASK_ANON_SHOUTOUTS -> {
                titleId = R.string.vip_progress_action_3
                descriptionId = R.string.vip_progress_action_description_3
            }
            VipProgressType.ANSWER_QUESTIONS -> {
                titleId = R.string.vip_progress_action_4
                descriptionId = R.string.vip_progress_action_description_4
            }
            VipProgressType.ASK_ANON_QUESTIONS -> {
                titleId = R.string.vip_progress_action_5
                descriptionId = R.string.vip_progress_action_description_5
            }
            VipProgressType.CREATE_PHOTOPOLL -> {
                titleId = R.string.vip_progress_action_6
                descriptionId = R.string.vip_progress_action_description_6
            }
            VipProgressType.FOLLOW -> {
                titleId = R.string.vip_progress_action_7
                descriptionId = R.string.vip_progress_action_description_7
            }
            VipProgressType.ANSWER_VIP_QUESTIONS -> {
                titleId = R.string.vip_progress_action_8
                descriptionId = R.string.vip_progress_action_description_8
            }
            VipProgressType.ANSWER_THREAD_QUESTIONS -> {
                titleId = R.string.vip_progress_action_9
                descriptionId = R.string.vip_progress_action_description_9
            }
            VipProgressType.ASK_THREAD_QUESTIONS -> {
                titleId = R.string.vip_progress_action_10
                descriptionId = R.string.vip_progress_action_description_10
            }
            VipProgressType.ASK_SHOUTOUTS -> {
                titleId = R.string.vip_progress_action_11
                descriptionId = R.string.vip_progress_action_description_11
            }
            VipProgressType.ASK_QUESTIONS -> {
                titleId = R.string.vip_progress_action_12
                descriptionId = R.string.vip_progress_action_description_12
            }
            VipProgressType.RECEIVED_ANSWERS -> {
                titleId = R.string.vip_progress_action_13
                descriptionId = R.string.vip_progress_action_description_13
            }
            VipProgressType.INITIALIZED_CHATS -> {
                titleId = R.string.vip_progress_action_14
                descriptionId = R.string.vip_progress_action_description_14
            }
            VipProgressType.CHAT_MESSAGES -> {
                titleId = R.string.vip_progress_action_15
                descriptionId = R.string.vip_progress_action_description_15
            }
        }

        return VipProgressItemTexts(titleId, descriptionId)
    }
}
