/*
 * Maps an inbox item type to the view holder that renders it and builds a new holder around the
 * given view on each call. Several types share one holder: four answer kinds, three mention kinds,
 * two friend-answer kinds, five profile-change or pin kinds and three safety levels. Each other
 * listed type gets its own holder. A type with no branch throws IllegalArgumentException.
 */
package com.evverel.features.communication.notifications.viewholder

import android.view.View

import com.evverel.model.domain.inbox.InboxItem

object InboxViewHolderFactory {

    /**
     * Each holder looks up its views by id when it is built, so the view must already be inflated
     * with a layout that the returned holder can read.
     */
    fun getViewHolder(view: View, itemType: InboxItem.Type): InboxItemViewHolder {
        // Any type without a branch falls to the else and throws IllegalArgumentException naming
        // the type, so every type that can reach this factory needs a branch.
        return when (itemType) {
            InboxItem.Type.SHOUTOUT_ANSWER,
            InboxItem.Type.ANSWER,
            InboxItem.Type.MASS_ANSWER,
            InboxItem.Type.THREAD_ANSWER -> InboxItemAnswerViewHolder(view)

            InboxItem.Type.LIKE -> InboxItemLikeViewHolder(view)

            InboxItem.Type.GIFT -> InboxItemGiftViewHolder(view)

            InboxItem.Type.MENTION,
            InboxItem.Type.THREAD_MENTION_QUESTION,
            InboxItem.Type.THREAD_MENTION_ANSWER -> InboxItemMentionViewHolder(view)
            // Secret mentions are kept apart from the three plain mention kinds and get their own
            // holder.
            InboxItem.Type.SECRET_MENTION -> InboxItemSecretMentionViewHolder(view)
            InboxItem.Type.REGISTRATION -> InboxItemRegistrationViewHolder(view)

            // Friend answers inside threads use the same holder as plain friend answers.
            InboxItem.Type.FRIEND_ANSWER,
            InboxItem.Type.FRIEND_THREAD_ANSWER -> InboxItemFriendAnswerViewHolder(view)
            InboxItem.Type.FRIEND_JOIN -> InboxItemFriendJoinedViewHolder(view)

            // PIN_POST is grouped with the friend profile changes and is rendered by the same
            // favorite holder.
            InboxItem.Type.FRIEND_AVATAR,
            InboxItem.Type.FRIEND_BACKGROUND,
            InboxItem.Type.FRIEND_MOOD,
            InboxItem.Type.FRIEND_JOINED_BY_INVITE,
            InboxItem.Type.PIN_POST ->
                InboxItemFavoriteViewHolder(view)

            // Each of the four photopoll kinds has its own holder instead of sharing one.
            InboxItem.Type.PHOTOPOLL -> InboxItemPhotoPollViewHolder(view)
            InboxItem.Type.FOLLOWEE_PHOTOPOLL -> InboxItemFolloweePhotoPollViewHolder(view)
            InboxItem.Type.PHOTOPOLL_VOTE -> InboxItemPhotoPollVoteViewHolder(view)
            InboxItem.Type.PHOTOPOLL_MENTION -> InboxItemPhotoPollMentionViewHolder(view)

            // All three safety levels, from notice to ban, share one holder.
            InboxItem.Type.SELF_BULLYING_NOTICE,
            InboxItem.Type.SELF_BULLYING_WARNING,
            InboxItem.Type.SELF_BULLYING_BAN -> InboxItemSafetyNotificationViewHolder(view)
            InboxItem.Type.THREAD_QUESTION -> InboxItemThreadQuestionViewHolder(view)
            InboxItem.Type.THREAD_LIKE -> InboxItemThreadLikeViewHolder(view)
            InboxItem.Type.ANSWER_REWARD -> InboxItemRewardViewHolder(view)
            InboxItem.Type.UNLOCKED_SECRET_ANSWER -> InboxItemUnlockedSecretAnswerViewHolder(view)
            // Group chat and private chat messages use separate holders.
            InboxItem.Type.CHAT_MESSAGE -> InboxItemChatViewHolder(view)
            InboxItem.Type.PRIVATE_CHAT_MESSAGE -> InboxItemPrivateChatViewHolder(view)
            else -> throw IllegalArgumentException("Unknown inbox item type $itemType")
        }
    }
}
