/*
 * Pairs a timestamp and a type string with a card item, and answers kind checks by comparing that
 * string. Media, video and secret checks instead cast the data to WallQuestion and give false for
 * any other card kind.
 */
package com.evverel.model.domain.wall

import com.evverel.features.wall.WallCardItem

data class WallDataItem(

        val ts: Long = 0,
        val type: String = "",
        val data: WallCardItem = WallQuestion()
) {

    fun isQuestion() = type == "question"

    fun isAnswerChat() = type == ANSWER_CHAT

    fun isGift() = type == "gift"

    fun isPoll() = type == "photopoll"

    /**
     * Both the public and the anonymous shoutout type strings count as a shoutout.
     */
    fun isShoutout() = type == SHOUTOUT || type == ANON_SHOUTOUT

    fun isLikesToggle() = type == LIKES_TOGGLE

    fun isLeaders() = type == "leaders"

    fun isMediaAnswer() = (data as? WallQuestion)?.isMediaAnswer() ?: false

    fun hasVideo() = (data as? WallQuestion)?.hasVideo() ?: false

    fun isPromoted() = data.isPromoted()

    fun isSecret() = (data as? WallQuestion)?.answer?.isSecret() ?: false

    fun getQid() = data.getItemId()

    fun getWallCardItem() = data

    fun getUserIdByType() = data.getAnswerUserId()

    companion object {
        const val ANSWER_CHAT = "answer_chat"
        const val LIKES_TOGGLE = "likes_toggle"
        const val SHOUTOUT = "shoutout"
        const val ANON_SHOUTOUT = "anonshoutout"
    }
}
