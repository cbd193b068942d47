/*
 * Links each user action to the VipProgressType whose name is matched, ignoring case, against the
 * types of progress items.
 */
package com.evverel.features.vipprogress

import com.evverel.features.vipprogress.adapter.VipProgressType

enum class VipProgressAction(val vipProgressType: VipProgressType) {
    QUESTION(VipProgressType.ASK_QUESTIONS),
    ANSWER(VipProgressType.ANSWER_QUESTIONS),
    SHOUTOUT(VipProgressType.ASK_SHOUTOUTS),
    QUESTION_IN_THREAD(VipProgressType.ASK_THREAD_QUESTIONS)
}
