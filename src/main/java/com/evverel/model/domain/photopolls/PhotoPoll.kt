/*
 * Models a two-sided photo poll shown both as a wall card and as a profile item. The mutable
 * options list is the shared state, and left and right read positions 0 and 1 on every access.
 * Vote totals and the voted and result checks therefore follow whatever updateOptions last stored.
 * Most interface methods return fixed answers, and source reads as SOURCE_OTHER while unset.
 */
package com.evverel.model.domain.photopolls

import com.evverel.extensions.singleLine
import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.features.wall.WallCardItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.AnswerThread
import com.evverel.util.datetime.TimeFormatter

class PhotoPoll(
        val id: Long,
        val author: String,
        val text: String,
        val options: MutableList<PollOption>,
        val createdAt: Long,
        val likedByFriend: Boolean,
        val shareUrl: String,
        var user: User?,
        source: String?
) : WallCardItem, ProfileItem {

    /**
     * Indexes the list on each access, so an empty list throws here, and right needs a second
     * option.
     */
    val left: PollOption get() = options[0]
    val right: PollOption get() = options[1]
    /**
     * Counts only the first two options; for example, 12 and 8 votes give 20.
     */
    val votesCount: Int
        get() = left.voteCount + right.voteCount


    override fun getItemId(): String = id.toString()
    override fun isLikedByFriend(): Boolean = likedByFriend
    // Falls back to the author when the user or its uid is missing
    override fun getAnswerUserId(): String = user?.uid ?: author
    override fun isInstagramPost(): Boolean = false
    override fun isLikedByCurrentUser(): Boolean = false
    override fun isPromoted(): Boolean = false
    /**
     * Builds a new AnswerThread on every call rather than keeping one.
     */
    override fun getAnswerThread(): AnswerThread? = AnswerThread()

    override fun isChatRoot(chatId: String): Boolean {
        return false
    }

    override fun isInThread(threadId: String?) = false

    private var _source:String? = source

    /**
     * The setter takes only non-null values, so a null given to the constructor reads as
     * SOURCE_OTHER until something is assigned.
     */
    var source : String
        get() = _source ?: SOURCE_OTHER
        set(photoSource) {_source = photoSource}

    fun haveVoted(): Boolean {
        return left.voted || right.voted
    }

    override fun type(): ProfileAdapterItemType {
        return ProfileAdapterItemType.PHOTO_POLL
    }

    fun getOption(optionId: Long): PollOption? {
        // Returns null when no option matches.
        return options.firstOrNull { it.optionId == optionId }
    }

    /**
     * Replaces the list contents in place, so left, right and the counts change without creating a
     * new PhotoPoll.
     */
    fun updateOptions(options: List<PollOption>) {
        this.options.clear()
        this.options.addAll(options)
    }

    fun getSingleLineText(): String {
        return text.singleLine()
    }

    fun getPrettyTime(): String {
        return TimeFormatter.format(createdAt)
    }

    fun haveResults(): Boolean = left.voteCount > 0 || right.voteCount > 0

    companion object {
        val SOURCE_VERSUS = "Versus"
        val SOURCE_OTHER = "Other"
    }
}
