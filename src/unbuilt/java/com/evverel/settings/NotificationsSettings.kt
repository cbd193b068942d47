/*
 * Holds fourteen notification preferences, each a push or email toggle, as mutable vars that all
 * default to false.
 */
package com.evverel.settings

/**
 * As a data class, it compares all fourteen flags in equals, and copy() can change a single flag.
 */
data class NotificationsSettings(
        var newQuestionPush: Boolean = false,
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
        var newPhotoPollPush: Boolean = false,
        var newPinPostPush: Boolean = false
)
