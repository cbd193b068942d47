/*
 * Groups the string keys that the main container's senders and readers share as compile-time
 * constants in one singleton, so every party uses the same names. Because const val values are
 * inlined wherever they are used, changing a value changes the key on every side at the next
 * build. Any value already stored under the old string is then no longer found.
 */
package com.evverel.core.maincontainer

object MainExtras {
    const val EXTRA_SHOULD_OPEN_PROFILE = "openSelfProfile"
    const val EXTRA_SHOULD_OPEN_QUESTION_COMPOSER = "openQuestionComposer"
    const val EXTRA_SHOULD_OPEN_SHOUTOUT_COMPOSER = "openShoutoutComposer"
    const val EXTRA_SHOULD_OPEN_SUBSCRIPTION_DIALOG = "openBuySubscriptionDialog"
    const val EXTRA_PROFILE_ACTION = "profileAction"
    const val EXTRA_SKU_ID = "skuId"
    const val EXTRA_SHOULD_OPEN_FRIENDS = "openFriends"
    const val EXTRA_SHOULD_OPEN_WALL = "openWall"
    const val EXTRA_SHOULD_OPEN_INBOX = "openInbox"
    const val EXTRA_INBOX_TAB = "inboxTab"
    const val EXTRA_THREAD_ID = "threadId"
    const val EXTRA_THREAD_NAME = "threadName"
    const val EXTRA_USER_ID = "userId"
    const val EXTRA_THREAD_OWNER = "threadOwner"
    const val EXTRA_SHOULD_OPEN_NOTIFICATIONS = "openNotifications"
    const val EXTRA_NOTIFICATIONS_TAB = "notificationsTab"
    const val EXTRA_SHOULD_OPEN_USER_PROFILE_DETAILS = "openUserProfileDetails"
    const val EXTRA_SHOULD_OPEN_ANSWER = "openAnswer"
    const val EXTRA_QUESTION_ID = "questionId"
    const val EXTRA_SHOULD_SCHEDULE_DAILY_BONUS = "scheduleDailyBonus"
    const val EXTRA_SHOULD_DISMISS_NOTIFICATION_ID = "dismissNotificationId"
    const val EXTRA_SHOULD_DISMISS_NOTIFICATION_TYPE = "dismissNotificationType"
    const val EXTRA_SHOULD_OPEN_ASK_SETTINGS = "openAskSettings"
    const val EXTRA_IS_NEW_USER = "isNewUser"
    const val EXTRA_SHOULD_OPEN_VIP_PROGRESS = "openVipProgress"
}
