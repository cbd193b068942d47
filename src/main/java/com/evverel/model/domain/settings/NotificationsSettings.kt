/*
 * Holds mutable on/off flags for push and email notifications, all off by default, and reports
 * whether every covered push flag is on.
 */
package com.evverel.model.domain.settings

data class NotificationsSettings(var newQuestionPush: Boolean = false,
                                 var newQuestionEmail: Boolean = false,
                                 var newShoutoutPush: Boolean = false,
                                 var newShoutoutEmail: Boolean = false,
                                 var newAnswerEmail: Boolean = false,
                                 var newLikePush: Boolean = false,
                                 var newPhotoPollVotePush: Boolean = false,
                                 var newReplyPush: Boolean = false,
                                 var newMentionPush: Boolean = false,
                                 var newFollowerPush: Boolean = false,
                                 var newAnswerRewardPush: Boolean = false,
                                 var newFolloweePhotoPollPush: Boolean = false,
                                 var newPhotoPollPush: Boolean = false) {

    /**
     * Checks nine push flags only; newFollowerPush and newGiftPush are not included, so with just
     * those off the result stays true.
     */
    fun isAllPushNotificationsEnabled() = newQuestionPush && newShoutoutPush && newLikePush &&
            newPhotoPollVotePush && newReplyPush && newMentionPush && newAnswerRewardPush &&
            newFolloweePhotoPollPush && newPhotoPollPush

    /**
     * These four flags are declared in the body rather than the constructor, so they take no part
     * in equals, hashCode, toString or copy.
     */
    var newGiftPush: Boolean = false
    var newGiftEmail: Boolean = false
    var friendBirthdayEmail: Boolean = false
    var monthlyDigestEmail: Boolean = false
}
