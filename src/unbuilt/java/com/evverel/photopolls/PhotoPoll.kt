/*
 * Models a two-option photo poll that shows up both as a profile item and as a wall card. The
 * options list is shared mutable state: updateOptions replaces its contents in place, while the
 * left and right accessors, vote totals and result checks read only the first two entries. Callers
 * must therefore load at least two options before using them. Ownership comes from the user's uid,
 * or else the author string, and is compared with the logged-in id kept in preferences.
 */
package com.evverel.photopolls

import com.evverel.profile.ProfileAdapterItemType
import com.evverel.profile.ProfileItem
import com.evverel.user.User
import com.evverel.util.AppPreferences
import com.evverel.util.datetime.TimeFormatter
import com.evverel.wall.AnswerThread
import com.evverel.wall.WallCardItem

class PhotoPoll : ProfileItem, WallCardItem {

    var user: User? = null
    private var id: Long = 0
    private var createdAt: Long = 0
    private var source: String? = null
    private var text: String? = null
    private var author: String? = null
    val options: MutableList<PollOption> = mutableListOf()
    private var pinned: Boolean = false
    private var likedByFriend: Boolean = false

    companion object {
        val SOURCE_VERSUS = "Versus"
        val SOURCE_OTHER = "Other"
    }

    fun getId(): Long = id

    fun getAuthor(): String? {
        return author
    }

    fun getText(): String? {
        return text
    }

    fun getCreatedAt(): Long = createdAt

    fun isPinned(): Boolean = pinned

    fun setPinned(pinned: Boolean) {
        this.pinned = pinned
    }

    // Polls without a known source count as "Other"
    fun getSource(): String = source ?: SOURCE_OTHER

    fun setSource(photoSource: String) {
        source = photoSource
    }

    override fun type(): ProfileAdapterItemType = ProfileAdapterItemType.PHOTO_POLL
    override fun isPromoted(): Boolean = false

    /**
     * Index 0 is the left option and index 1 the right one; with fewer than two options these
     * throw IndexOutOfBoundsException.
     */
    fun getLeft() = options[0]
    fun getRight() = options[1]

    /**
     * Options past the second are not counted; for example, a left count of 3 and a right count of
     * 5 give 8.
     */
    fun getVotesCount() = getLeft().voteCount + getRight().voteCount

    fun haveResults(): Boolean = getLeft().voteCount > 0 || getRight().voteCount > 0

    fun haveVoted(): Boolean = getLeft().voted || getRight().voted

    fun isMyPoll(): Boolean {
        val owner = getAnswerUserId()
        return owner == AppPreferences.instance().loggedInUserId
    }

    fun getPrettyTime(): String {
        return TimeFormatter.format(createdAt)
    }

    /**
     * A missing user or a null uid falls back to the author field, so a poll with neither returns
     * null.
     */
    override fun getAnswerUserId(): String? = user?.uid ?: author

    override fun getItemId(): String = id.toString()

    override fun getAnswerThread(): AnswerThread = AnswerThread()

    override fun isLikedByFriend(): Boolean = likedByFriend

    override fun isInThread(userId: String?): Boolean = false

    /**
     * Throws NoSuchElementException when no option has this id; if ids repeat, the earliest match
     * wins.
     */
    fun getOption(optionId: Long) = options.first { it.optionId == optionId }

    /**
     * Clears and refills the same list rather than replacing it, so anyone holding the public
     * options reference sees the new contents.
     */
    fun updateOptions(options: List<PollOption>) {
        this.options.clear()
        this.options.addAll(options)
    }

}
