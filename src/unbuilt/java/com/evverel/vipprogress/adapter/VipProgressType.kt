/*
 * Lists the progress task types, each with a color resource. Colors repeat: ASK_OPEN_QUESTIONS,
 * ANSWER_THREAD_QUESTIONS and INITIALIZED_CHATS all use askRed.
 */
package com.evverel.vipprogress.adapter

import com.evverel.R

enum class VipProgressType(val colorResId: Int) {
    ASK_OPEN_QUESTIONS(R.color.askRed),
    ASK_OPEN_SHOUTOUTS(R.color.vipProgressPurple),
    ASK_ANON_SHOUTOUTS(R.color.roseAccentDark),
    ANSWER_QUESTIONS(R.color.seaLight),
    ASK_ANON_QUESTIONS(R.color.blueLight),
    CREATE_PHOTOPOLL(R.color.forest),
    FOLLOW(R.color.vipProgressYellow),
    ANSWER_VIP_QUESTIONS(R.color.white),
    ANSWER_THREAD_QUESTIONS(R.color.askRed),
    ASK_THREAD_QUESTIONS(R.color.vipProgressPurple),
    ASK_SHOUTOUTS(R.color.roseAccentDark),
    ASK_QUESTIONS(R.color.seaLight),
    RECEIVED_ANSWERS(R.color.blueLight),
    INITIALIZED_CHATS(R.color.askRed),
    CHAT_MESSAGES(R.color.vipProgressPurple);

    companion object {
        /**
         * Matches constant names ignoring case, so "follow" and "FOLLOW" both return FOLLOW; a
         * name with no match returns null.
         */
        fun getProgressTypeByName(typeName: String): VipProgressType? {
            return values().firstOrNull { it.name.equals(typeName, true) }
        }
    }
}
