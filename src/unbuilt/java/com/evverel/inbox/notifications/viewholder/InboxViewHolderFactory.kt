/*
 * Picks the view holder class for an inbox item type and wraps the given row view in a new holder
 * on each call. Several types share one holder, so that holder's binding must handle every type
 * routed to it. Types with no branch reach the else case and throw.
 */
package com.evverel.inbox.notifications.viewholder

import android.view.View
import com.evverel.model.domain.inbox.InboxItem

object InboxViewHolderFactory {

    /**
     * The view is used as passed; this factory neither inflates a layout nor checks that the view
     * matches the chosen holder.
     */
    fun getViewHolder(view: View,
                      itemType: InboxItem.Type): InboxItemViewHolder {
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

            InboxItem.Type.SECRET_MENTION -> InboxItemSecretMentionViewHolder(view)

            InboxItem.Type.REGISTRATION -> InboxItemRegistrationViewHolder(view)

            InboxItem.Type.FRIEND_ANSWER,
            InboxItem.Type.FRIEND_THREAD_ANSWER -> InboxItemFriendAnswerViewHolder(view)

            InboxItem.Type.FRIEND_JOIN -> InboxItemFriendJoinedViewHolder(view)

            // PIN_POST shares the favorite holder with the friend profile-change types, so changes
            // there affect all five.
            InboxItem.Type.FRIEND_AVATAR,
            InboxItem.Type.FRIEND_BACKGROUND,
            InboxItem.Type.FRIEND_MOOD,
            InboxItem.Type.FRIEND_JOINED_BY_INVITE,
            InboxItem.Type.PIN_POST -> InboxItemFavoriteViewHolder(view)

            InboxItem.Type.PHOTOPOLL -> InboxItemPhotoPollViewHolder(view)

            InboxItem.Type.FOLLOWEE_PHOTOPOLL -> InboxItemFolloweePhotoPollViewHolder(view)

            InboxItem.Type.PHOTOPOLL_VOTE -> InboxItemPhotoPollVoteViewHolder(view)

            InboxItem.Type.PHOTOPOLL_MENTION -> InboxItemPhotoPollMentionViewHolder(view)

            InboxItem.Type.SELF_BULLYING_NOTICE,
            InboxItem.Type.SELF_BULLYING_WARNING,
            InboxItem.Type.SELF_BULLYING_BAN -> InboxItemSafetyNotificationViewHolder(view)

            InboxItem.Type.THREAD_QUESTION -> InboxItemThreadQuestionViewHolder(view)
            InboxItem.Type.THREAD_LIKE -> InboxItemThreadLikeViewHolder(view)
            InboxItem.Type.ANSWER_REWARD -> InboxItemRewardViewHolder(view)

            // This holder also replaces the timestamp row text with the item's time plus its coin
            // count.
            InboxItem.Type.UNLOCKED_SECRET_ANSWER -> InboxItemUnlockedSecretAnswerViewHolder(view)
            InboxItem.Type.CHAT_MESSAGE -> InboxItemChatViewHolder(view)
            // Any Type value not named above, including values added to the enum later, falls to
            // else and throws IllegalArgumentException naming that type.
            InboxItem.Type.PRIVATE_CHAT_MESSAGE -> InboxItemPrivateChatViewHolder(view)

            else -> throw IllegalArgumentException("Unknown inbox item type $itemType")
        }
    }
}
