/*
 * Maps each inbox item type to the view holder class that binds it, wrapping the given row view.
 * Several types share one holder; for example, ANSWER, MASS_ANSWER and THREAD_ANSWER all use
 * InboxItemAnswerViewHolder. Any type without a branch, including a newly added InboxItem.Type,
 * throws IllegalArgumentException naming that type, so each new type needs its own line here.
 */
package com.evverel.inbox

import android.view.View

import com.evverel.model.domain.inbox.InboxItem

object InboxViewHolderFactory {
    /**
     * currentUserId is passed on only in the THREAD_LIKE_ALL branch; every other branch ignores
     * it.
     */
    fun getViewHolder(view: View, itemType: InboxItem.Type, currentUserId: String): InboxItemViewHolder =
            when (itemType) {
                InboxItem.Type.SHOUTOUT_ANSWER -> InboxItemShoutoutAnswerViewHolder(view)
                InboxItem.Type.ANSWER -> InboxItemAnswerViewHolder(view)
                InboxItem.Type.MASS_ANSWER -> InboxItemAnswerViewHolder(view)
                InboxItem.Type.THREAD_ANSWER -> InboxItemAnswerViewHolder(view)
                InboxItem.Type.LIKE -> InboxItemLikeViewHolder(view)
                InboxItem.Type.GIFT -> InboxItemGiftViewHolder(view)
                // Plain mentions and both thread-mention types (on a question or an answer) all
                // bind through the same mention holder.
                InboxItem.Type.MENTION -> InboxItemMentionViewHolder(view)
                InboxItem.Type.THREAD_MENTION_QUESTION -> InboxItemMentionViewHolder(view)
                InboxItem.Type.THREAD_MENTION_ANSWER -> InboxItemMentionViewHolder(view)
                InboxItem.Type.REGISTRATION -> InboxItemRegistrationViewHolder(view)
                // Friend answers and friend thread answers share one holder, separate from the
                // plain answer holder above.
                InboxItem.Type.FRIEND_ANSWER -> InboxItemFriendAnswerViewHolder(view)
                InboxItem.Type.FRIEND_THREAD_ANSWER -> InboxItemFriendAnswerViewHolder(view)
                InboxItem.Type.FRIEND_JOIN -> InboxItemFriendJoinedViewHolder(view)
                // Five friend-activity types, from avatar changes to pinned posts, all bind
                // through InboxItemFavoriteViewHolder.
                InboxItem.Type.FRIEND_AVATAR -> InboxItemFavoriteViewHolder(view)
                InboxItem.Type.FRIEND_BACKGROUND -> InboxItemFavoriteViewHolder(view)
                InboxItem.Type.FRIEND_MOOD -> InboxItemFavoriteViewHolder(view)
                InboxItem.Type.FRIEND_JOINED_BY_INVITE -> InboxItemFavoriteViewHolder(view)
                InboxItem.Type.PIN_POST -> InboxItemFavoriteViewHolder(view)
                InboxItem.Type.PHONE_CONTACT_FOUND -> InboxItemPhoneContactViewHolder(view)
                // Each of the four photo-poll types has its own holder, unlike the answer and
                // mention groups.
                InboxItem.Type.PHOTOPOLL -> InboxItemPhotoPollViewHolder(view)
                InboxItem.Type.FOLLOWEE_PHOTOPOLL -> InboxItemFolloweePhotoPollViewHolder(view)
                InboxItem.Type.PHOTOPOLL_VOTE -> InboxItemPhotoPollVoteViewHolder(view)
                InboxItem.Type.PHOTOPOLL_MENTION -> InboxItemPhotoPollMentionViewHolder(view)
                // Notice, warning and ban safety messages all share
                // InboxItemSafetyNotificationViewHolder.
                InboxItem.Type.SELF_BULLYING_NOTICE -> InboxItemSafetyNotificationViewHolder(view)
                InboxItem.Type.SELF_BULLYING_WARNING -> InboxItemSafetyNotificationViewHolder(view)
                InboxItem.Type.SELF_BULLYING_BAN -> InboxItemSafetyNotificationViewHolder(view)
                InboxItem.Type.THREAD_QUESTION -> InboxItemThreadQuestionViewHolder(view)
                InboxItem.Type.THREAD_LIKE -> InboxItemThreadLikeViewHolder(view)
                // This is the only holder that takes the current user's id in addition to the
                // view.
                InboxItem.Type.THREAD_LIKE_ALL -> InboxItemThreadLikeAllViewHolder(view, currentUserId)
                InboxItem.Type.ANSWER_REWARD -> InboxItemReward(view)
                InboxItem.Type.UNLOCKED_SECRET_ANSWER -> InboxItemUnlockedSecretAnswer(view)
                else -> throw IllegalArgumentException("Unknown inbox item type $itemType")
            }
}
