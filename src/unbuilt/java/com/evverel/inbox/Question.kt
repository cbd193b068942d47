/*
 * Models a question shown in profile and thread lists, with its id, raw type string, text, author
 * data, timestamps, attached answer and thread. Most fields can be written only inside the class;
 * from outside, only isNew and the avatar URL can be set. The raw type string is parsed into the
 * Type enum on every read, and the block, shoutout, daily, system and thread checks all build on
 * that parse. Equality and hashing go by qid.
 */
package com.evverel.inbox

import com.evverel.answer.data.Answer
import com.evverel.profile.ProfileAdapterItemType
import com.evverel.profile.ProfileItem
import com.evverel.thread.ThreadQuestionItem
import com.evverel.util.datetime.TimeFormatter
import java.util.Locale

class Question : ProfileItem, ThreadQuestionItem {

    /**
     * These are the names the raw type string is matched against after upper-casing, and UNKNOWN
     * is the fallback when no name matches.
     */
    enum class Type {
        USER, DAILY, ANONYMOUS, HEADER, SYSTEM, HEADER_GET_RANDOM_QUESTION, SHOUTOUT, ANONSHOUTOUT, THREAD, UNKNOWN;
    }

    var qid: String? = null
        private set

    var type: String? = null
        private set

    var body: String? = null
        private set

    var author: String? = null
        private set

    private var authorName: String? = null

    private var verifiedAccount: Int = 0

    private var avatarThumbUrl: String? = null

    fun setAvatarThumbUrl(avatarThumbUrl: String) {
        this.avatarThumbUrl = avatarThumbUrl
    }

    private var createdAt: Long = 0

    private var updatedAt: Long = 0

    var ts: Long = 0
        private set

    var answer: Answer? = null
        private set

    var thread: Thread? = null
        private set

    var isNew: Boolean = false

    var coins: Int = 0
        private set

    val avatar: String?
        get() = avatarThumbUrl

    /**
     * Requires answer to be set. Video is tested before media, so an answer that has video and
     * also counts as media maps to QUESTION_VIDEO.
     */
    override fun type(): ProfileAdapterItemType =
        when {
            answer!!.hasVideo() -> ProfileAdapterItemType.QUESTION_VIDEO
            answer!!.isMediaAnswer -> ProfileAdapterItemType.QUESTION_IMAGE
            else -> ProfileAdapterItemType.QUESTION
        }

    val questionType: Type
        get() {
            var type = Type.UNKNOWN
            try {
                // Upper-casing uses Locale.ENGLISH so the result does not depend on the device
                // locale. For example, "anonshoutout" becomes ANONSHOUTOUT, while "poll" fails
                // valueOf and leaves UNKNOWN.
                type = Type.valueOf(this.type!!.toUpperCase(Locale.ENGLISH))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return type
        }

    /**
     * Blocking is allowed only for user, anonymous, shoutout and thread questions, and only when
     * userLogin is non-empty and differs from author ignoring case. For example, login "Bob" with
     * author "bob" gives false.
     */
    fun isBlockAvailable(userLogin: String?): Boolean =
        (questionType == Type.USER || questionType == Type.ANONYMOUS || isShoutout() || isThread()) &&
                !(userLogin.isNullOrEmpty() || userLogin.equals(author, true))

    /**
     * An empty author string counts as anonymous, just like a null one.
     */
    val isAnonymous: Boolean
        get() = author == null || author!!.isEmpty()

    /**
     * Any positive flag value counts as verified.
     */
    val isVerifiedAccount: Boolean
        get() = verifiedAccount > 0

    val prettyTime: String
        get() = TimeFormatter.format(createdAt)

    val isDaily: Boolean
        get() = questionType == Type.DAILY

    val isSystem: Boolean
        get() = questionType == Type.SYSTEM

    fun isShoutout(): Boolean = questionType == Type.SHOUTOUT || questionType == Type.ANONSHOUTOUT

    fun isThread(): Boolean = questionType == Type.THREAD

    /**
     * Only qid is compared, so two questions with the same id but different text or answers are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Question) {
            return other.qid!! == qid
        }
        return false
    }

    /**
     * The returned hash depends on qid only, so questions equal by qid hash alike.
     */
    override fun hashCode(): Int {
        var result = if (qid != null) qid.hashCode() else 0
        result = 31 * result + if (type != null) type.hashCode() else 0
        result = 31 * result + if (body != null) body.hashCode() else 0
        result = 31 * result + if (author != null) author.hashCode() else 0
        result = 31 * result + if (authorName != null) authorName.hashCode() else 0
        result = 31 * result + verifiedAccount
        result = 31 * result + if (avatarThumbUrl != null) avatarThumbUrl.hashCode() else 0
        result = 31 * result + (createdAt xor (createdAt ushr 32)).toInt()
        result = 31 * result + (updatedAt xor (updatedAt ushr 32)).toInt()
        result = 31 * result + (ts xor (ts ushr 32)).toInt()
        result = 31 * result + if (answer != null) answer.hashCode() else 0
        result = 31 * result + if (thread != null) thread.hashCode() else 0
        result = 31 * result + if (isNew) 1 else 0
        result = 31 * result + coins
        return qid?.hashCode() ?: 0
    }

    override fun toString(): String =
        "Question(qid=$qid, type=$type, body=$body, author=$author, authorName=$authorName, verifiedAccount=$verifiedAccount, avatarThumbUrl=$avatarThumbUrl, createdAt=$createdAt, updatedAt=$updatedAt, ts=$ts, answer=$answer, thread=$thread, isNew=$isNew, coins=$coins)"

}
