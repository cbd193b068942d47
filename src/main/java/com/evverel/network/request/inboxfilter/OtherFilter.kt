/*
 * Builds the comma-separated list of remaining notification types: a fixed base list plus an extra
 * group for each enabled configuration flag. AllNotificationFilter joins this list with the like
 * types.
 */
package com.evverel.network.request.inboxfilter

import com.evverel.configuration.rlt.AppConfiguration

class OtherFilter : Filter {
    override fun value(): String {
        // Configuration is read on every call, so the result follows the current flag values.
        val appConfiguration = AppConfiguration.instance()
        val stringBuilder =
            StringBuilder("GIFT,MENTION,REGISTRATION,FRIEND_JOIN,FRIEND_ANSWER,FRIEND_AVATAR," +
                "FRIEND_BACKGROUND,FRIEND_MOOD,PHOTOPOLL,PHOTOPOLL_MENTION,FRIEND_THREAD_ANSWER")
        // Each group begins with a comma, so it joins the base list without a separator gap or a
        // doubled comma.
        if (appConfiguration.isSelfBullyingNotificationEnabled) {
            stringBuilder.append(",SELF_BULLYING_NOTICE,SELF_BULLYING_WARNING,SELF_BULLYING_BAN")
        }
        if (appConfiguration.isFriendCreatedPhotoPollPushEnabled) {
            stringBuilder.append(",FOLLOWEE_PHOTOPOLL")
        }
        if (appConfiguration.isAnswerRewardPushEnabled) {
            stringBuilder.append(",ANSWER_REWARD")
        }
        if (appConfiguration.isSecretAnswersDisplayEnabled) {
            stringBuilder.append(",UNLOCKED_SECRET_ANSWER,SECRET_MENTION")
        }
        return stringBuilder.toString()
    }

    override fun statisticsValue() = "Notifications: Other"
}
