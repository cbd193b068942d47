/*
 * Models a question that can serve as a profile row, a thread question and an inbox item. The raw
 * type string is parsed into the Type enum on every read of questionType, and all type flags such
 * as isShoutout, isPersonal, isThread, isSystem and isBlockAvailable go through that parse.
 * Identity rests only on qid, and type() picks the profile layout from the attached answer's
 * media.
 */
package com.evverel.model.domain.inbox

import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUtils
import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.features.thread.ThreadQuestionItem
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.user.UserStatusHolder
import com.evverel.model.domain.wall.QuestionPhotoInfo
import com.evverel.util.datetime.TimeFormatter

import java.util.Locale

data class Question(
        val qid: String,
        val type: String,
        val body: String,
        val author: String?,
        val authorName: String?,
        val verifiedAccount: Int,
        val authorStatus: String,
        val authorBadge: String?,
        val authorGenderId: Int?,
        var avatarThumbUrl: String?,
        val createdAt: Long,
        val updatedAt: Long,
        val ts: Long,
        val answer: Answer?,
        val thread: Thread?,
        var isNew: Boolean,
        var coins: Int,
        val authorOnline: Boolean?,
        val questionPhotoInfo: QuestionPhotoInfo? = QuestionPhotoInfo()
) : ProfileItem, ThreadQuestionItem, UserStatusHolder, InboxCommonItem {

    val questionType: Type
        get() {
            // Starts as UNKNOWN so a string with no matching constant, for example "poll", leaves
            // UNKNOWN after the caught exception instead of failing the read.
            var type = Type.UNKNOWN
            try {
                // Uppercases with a fixed English locale so the match does not depend on the
                // device locale, for example "anonshoutout" becomes ANONSHOUTOUT.
                type = Type.valueOf(this.type.uppercase(Locale.ENGLISH))
            } catch (illegalArgument: IllegalArgumentException) {
                illegalArgument.printStackTrace()
            }
            return type
        }
    fun hasMediaPreview(): Boolean = questionPhotoInfo?.hasMediaPreview() ?: false
    /**
     * A null or empty author counts as anonymous whatever the type string says.
     */
    val isAnonymous: Boolean get() = author.isNullOrEmpty()
    val isVerifiedAccount: Boolean get() = verifiedAccount > 0
    val isAuthorVipPlus: Boolean get() = UserManager.isVipPlus(this)
    val isFromVipAuthor: Boolean get() = UserManager.isVipForShowing(this)

    val prettyTime: String
        get() = TimeFormatter.format(createdAt)

    val avatar: String? get() = avatarThumbUrl

    val singleLineBody: String
        get() = body.replace("[\r\n]+".toRegex(), " ")

    val isAuthorCurrentUser: Boolean
        get() = UserUtils.getInstance().isSelfProfile(author)

    val isAuthorOnline: Boolean get() = authorOnline == true
    /**
     * Zero and null both mean no gender; only 1 and 2 are mapped below.
     */
    fun hasGender(): Boolean = authorGenderId != null && authorGenderId != 0
    val isAuthorMale: Boolean get() = authorGenderId != null && authorGenderId == 2
    val isAuthorFemale: Boolean get() = authorGenderId != null && authorGenderId == 1

    override val status: String get() = authorStatus
    override val vipBadge: String? get() = authorBadge

    /**
     * Compares qid only, replacing the data-class comparison of every field, so an updated copy
     * with new coins or isNew still equals the old one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Question && other.qid == qid
    }

    override val createAtTimestamp: Long get() = createdAt

    fun isSystem(): Boolean {
        return Type.SYSTEM == questionType
    }

    override val id: String get() = qid

    /**
     * Video is checked before general media, so a video answer gets QUESTION_VIDEO even if it is
     * also a media answer; no answer gives plain QUESTION.
     */
    override fun type(): ProfileAdapterItemType {
        if (answer != null) {
            return when {
                answer.hasVideo() -> ProfileAdapterItemType.QUESTION_VIDEO
                answer.isMediaAnswer -> ProfileAdapterItemType.QUESTION_IMAGE
                else -> ProfileAdapterItemType.QUESTION
            }
        }
        return ProfileAdapterItemType.QUESTION
    }

    val isShoutout: Boolean
        get() = Type.SHOUTOUT == questionType || Type.ANONSHOUTOUT == questionType

    val isPersonal: Boolean
        get() = Type.USER == questionType || Type.ANONYMOUS == questionType

    /** Threads */
    val isThread: Boolean
        get() = Type.THREAD == questionType

    /**
     * ownerAsk must be non-empty and differ from author ignoring case, so ownerAsk "Ann" with
     * author "ann" gives false, while a null author passes that check.
     */
    fun isBlockAvailable(ownerAsk: String?): Boolean {
        return (Type.USER == questionType || Type.ANONYMOUS == questionType || isShoutout || isThread)
                && !ownerAsk.isNullOrEmpty()
                && (!ownerAsk.equals(author, ignoreCase = true))
    }

    // Hashes qid only, as equals compares, so equal questions hash alike
    override fun hashCode(): Int {
        return qid.hashCode()
    }


    enum class Type {
        USER,
        ANONYMOUS,
        HEADER,
        SYSTEM,
        HEADER_GET_RANDOM_QUESTION,
        SHOUTOUT,
        SHOUTOUT_BOOST,
        ANONSHOUTOUT,
        THREAD,
        UNKNOWN;

        /**
         * Inverse of the parse in questionType: SHOUTOUT_BOOST gives "shoutout_boost".
         */
        fun value(): String {
            return this.name.lowercase(Locale.ENGLISH)
        }
    }
}
