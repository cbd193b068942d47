/*
 * Maps each VIP progress type to a color resource and looks a type up by name. Several types share
 * a color, so the color does not identify a type. An unknown name yields null, which callers must
 * handle.
 */
package com.evverel.features.vipprogress.adapter

import androidx.annotation.ColorRes

import com.evverel.R

enum class VipProgressType(@ColorRes val colorResId: Int) {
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
        fun getProgressTypeByName(typeName: String): VipProgressType? {
            for (type in VipProgressType.values()) {
                // The match ignores case, so "ask_questions" resolves to ASK_QUESTIONS. Entries
                // are checked in declaration order.
                if (type.name.equals(typeName, ignoreCase = true)) {
                    return type
                }
            }
            return null
        }
    }
}
