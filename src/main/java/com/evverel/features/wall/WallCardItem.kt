/*
 * Contract for wall cards, exposing their answer thread, author, item id and flags for promotion,
 * likes, Instagram origin and membership in a thread or chat.
 */
package com.evverel.features.wall

import com.evverel.model.domain.wall.AnswerThread

interface WallCardItem {

    fun getAnswerThread(): AnswerThread?

    fun getAnswerUserId(): String

    fun isPromoted(): Boolean

    fun isLikedByFriend(): Boolean

    fun getItemId(): String

    /**
     * A null threadId is accepted.
     */
    fun isInThread(threadId: String?): Boolean

    fun isChatRoot(chatId: String): Boolean

    fun isInstagramPost(): Boolean

    fun isLikedByCurrentUser(): Boolean
}
