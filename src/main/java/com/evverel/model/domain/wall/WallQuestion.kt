/*
 * Models a wall question together with its answer, so that one object can act as a wall card, a
 * profile list item and a thread question item. Most interface queries are passed on to the nested
 * answer. Thread membership comes from the thread reference, and chat membership comes from the
 * chat counter and flag. Equality and hashing are written by hand over a chosen subset of the
 * fields.
 */
package com.evverel.model.domain.wall

import android.text.TextUtils
import com.evverel.extensions.singleLine
import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.features.thread.ThreadQuestionItem
import com.evverel.features.wall.WallCardItem
import com.evverel.model.domain.answer.Answer
import com.evverel.util.datetime.TimeFormatter

/**
 * Every property has a default, so the class can be built with no arguments. Only answer and
 * avatarThumbUrl are var. Changing either one changes equality, and avatarThumbUrl also changes
 * hashCode, so an instance should not be mutated while it sits in a hash-based collection.
 */
open class WallQuestion(
    val qid: String = "",
    val shoutoutId: String = "",
    val type: String = "",
    val body: String = "",
    val author: String? = "",
    val authorName: String? = "",
    val self: Boolean = false,
    var avatarThumbUrl: String? = "",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
    val ts: Long = 0L,
    val from: String = "",
    val fromName: String = "",
    val to: String = "",
    val toName: String = "",
    val category: String = "",
    val code: String = "",
    val badgeUrl: String = "",
    var answer: Answer = Answer(),
    val thread: AnswerThread? = AnswerThread(),
    val chatItemsRemainingCount: Int = 0,
    val shoutoutAnswerCount: Int = 0,
    val chat: Boolean = false,
    val questionPhotoInfo: QuestionPhotoInfo = QuestionPhotoInfo()
) : WallCardItem, ProfileItem, ThreadQuestionItem {

    override fun getItemId(): String = qid
    override fun isLikedByFriend(): Boolean = answer.likedByFriend
    override fun isLikedByCurrentUser(): Boolean = answer.liked
    override fun getAnswerUserId(): String = answer.author
    override fun isPromoted(): Boolean = answer.promoted
    override fun isInstagramPost(): Boolean = answer.isInstagramPost()

    /**
     * Video is checked before media. An answer for which both hasVideo and isMediaAnswer are true
     * maps to QUESTION_VIDEO, and plain QUESTION is used only when neither holds.
     */
    override fun type(): ProfileAdapterItemType = when {
        hasVideo() -> ProfileAdapterItemType.QUESTION_VIDEO
        isMediaAnswer() -> ProfileAdapterItemType.QUESTION_IMAGE
        else -> ProfileAdapterItemType.QUESTION
    }

    fun isMediaAnswer(): Boolean = answer.isMediaAnswer

    fun hasVideo(): Boolean = answer.hasVideo()

    fun hasMediaPreview(): Boolean = questionPhotoInfo.hasMediaPreview()

    /**
     * This needs a non-null thread whose threadId is not empty. A null argument then matches any
     * such thread, and any other argument must equal the threadId. For example, threadId "t1" with
     * argument "t1" gives true, while an empty threadId gives false for every argument.
     */
    override fun isInThread(threadId: String?): Boolean {
        return thread != null && !TextUtils.isEmpty(thread.threadId) &&
            (threadId == null || threadId == thread.threadId)
    }

    /**
     * A count of zero with the chat flag set still counts as being in a chat.
     */
    fun isInChat(): Boolean {
        return chatItemsRemainingCount > 0 || chat
    }

    /**
     * Unlike isInChat, this ignores the chat flag. The question is the root only if chat items
     * remain and its qid equals chatId.
     */
    override fun isChatRoot(chatId: String): Boolean =
        chatItemsRemainingCount > 0 && qid == chatId

    override fun getAnswerThread(): AnswerThread? = thread

    fun getSingleLineBody(): String = body.singleLine()

    /**
     * The time is formatted from createdAt, not from updatedAt or ts.
     */
    fun getPrettyTime(): String = TimeFormatter.format(createdAt)

    // shoutoutId, chat counters and photo info take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WallQuestion) return false
        if (qid != other.qid) return false
        if (type != other.type) return false
        if (body != other.body) return false
        if (author != other.author) return false
        if (authorName != other.authorName) return false
        if (self != other.self) return false
        if (avatarThumbUrl != other.avatarThumbUrl) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (ts != other.ts) return false
        if (from != other.from) return false
        if (fromName != other.fromName) return false
        if (to != other.to) return false
        if (toName != other.toName) return false
        if (category != other.category) return false
        if (code != other.code) return false
        if (badgeUrl != other.badgeUrl) return false
        // This comparison uses Answer's own equals.
        if (answer != other.answer) return false
        if (thread != other.thread) return false
        return true
    }

    /**
     * The answer is compared in equals but is not hashed. Every hashed field is also compared in
     * equals, so equal instances still produce equal hashes. Null nullable fields add 0, which
     * keeps the hash in line with the null-safe comparisons in equals.
     */
    override fun hashCode(): Int {
        var result = qid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + self.hashCode()
        result = 31 * result + (avatarThumbUrl?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + ts.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + fromName.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + toName.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + badgeUrl.hashCode()
        result = 31 * result + (thread?.hashCode() ?: 0)
        return result
    }
}
