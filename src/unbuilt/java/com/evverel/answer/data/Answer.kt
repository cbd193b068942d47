/*
 * Models one answer with its author, body, media links, like and reward counters, and display
 * state, and derives presentation values from them. The raw type string and photo format pick the
 * AnswerType, and media presence combines the photo and video URLs with a parse of the body. The
 * like toggles flip a flag and adjust likeCount together, reward and pin setters overwrite stored
 * values, and startProcessing and endProcessing bracket in-progress work.
 */
package com.evverel.answer.data

import android.text.TextUtils
import com.evverel.R
import com.evverel.answer.data.Answer.AnswerType.*
import com.evverel.user.UserUtils
import com.evverel.util.TextAnswerBodyParser
import com.evverel.util.datetime.TimeFormatter

data class Answer(
    private var author: String = "",
    val authorName: String = "",
    private val type: String = "",
    val body: String = "",
    val createdAt: Long = 0,
    private var likeCount: Int = 0,
    private var anonymousLikeCount: Int = 0,
    private var liked: Boolean = false,
    private var likedAnonymously: Boolean = false,
    private val photoUrl: String = "",
    private val photoThumbUrl: String = "",
    private val videoUrl: String = "",
    private val videoThumbUrl: String = "",
    private val photoWidth: Int = 0,
    private val photoHeight: Int = 0,
    private val photoFormat: Int = 0,
    private var rewardCoins: Int = 0,
    private var rewardedByMe: Boolean = false,
    private val videoFormat: Int = 0,
    private val videoWidth: Int = 0,
    private val videoHeight: Int = 0,
    private val likedByFriend: Boolean = false,
    private var inProgress: Boolean = false,
    private val promoted: Boolean = false,
    private var instagram: Boolean = false,
    private var pinned: Boolean = false,
    val backgroundCardLink: BackgroundCardLink? = null
) {

    enum class AnswerType { TEXT, IMAGE, GIF, VIDEO, YOU_TUBE }

    fun getAuthor() = author

    fun getLikeCount() = likeCount

    fun setLikeCount(likeCount: Int) {
        this.likeCount = likeCount
    }

    fun getLiked() = liked

    fun setLiked(liked: Boolean) {
        this.liked = liked
    }

    fun getRewardCoins() = rewardCoins

    fun setRewardCoins(balance: Int) {
        this.rewardCoins = balance
    }

    fun getRewardedByMe() = rewardedByMe

    fun setRewardedByMe(rewardedByMe: Boolean) {
        this.rewardedByMe = rewardedByMe
    }

    fun getLikedByFriend() = likedByFriend

    fun getPromoted() = promoted

    fun getPinned() = pinned

    fun setPinned(pinned: Boolean) {
        this.pinned = pinned
    }

    /**
     * Only "photo" and "video" are recognized and every other string maps to TEXT, so YOU_TUBE is
     * never returned here.
     */
    fun getAnswerType(): AnswerType = when (type) {
        "photo" -> if (isGifImage()) GIF else IMAGE
        "video" -> VIDEO

        else -> TEXT
    }

    /**
     * photoFormat value that isGifImage treats as an animated GIF.
     */
    private val PHOTO_FORMAT_ANIMATED_GIF = 2

    fun isAuthorCurrentUser(): Boolean {
        return UserUtils.isSelfProfile(author)
    }

    /**
     * True when either media URL is non-empty or the parsed body contains any non-text part.
     */
    fun isMediaAnswer(): Boolean {
        return hasPhoto() || hasVideo() || hasMediaInBody
    }

    fun hasPhoto(): Boolean {
        return photoUrl.isNotEmpty()
    }

    fun hasVideo(): Boolean {
        return videoUrl.isNotEmpty()
    }

    /**
     * Parsed on first access and cached, which stays correct because body is a val.
     */
    val hasMediaInBody: Boolean by lazy {
        TextAnswerBodyParser.parseAnswerBody(body).any { answerPart -> answerPart.getType() != TEXT }
    }

    fun isGifImage(): Boolean {
        // A .gif photo counts as GIF only when its format is marked as animated
        return photoUrl.endsWith(".gif") && photoFormat == PHOTO_FORMAT_ANIMATED_GIF
    }

    fun getPrettyTime(): String {
        return TimeFormatter.format(createdAt)
    }

    /**
     * Prefers the photo thumbnail and falls back to the video thumbnail when the photo one is
     * empty.
     */
    fun getValidThumbnail(): String {
        return if (TextUtils.isEmpty(photoThumbUrl)) videoThumbUrl else photoThumbUrl
    }

    val isLiked: Boolean
        get() = liked

    val isLikedAnonymously: Boolean
        get() = likedAnonymously

    val isPromoted: Boolean
        get() = promoted

    val isInstagramPost: Boolean
        get() = instagram

    val isProcessing: Boolean
        get() = inProgress

    /**
     * A named like takes precedence, so if both liked and likedAnonymously are true, the liked
     * drawable is shown.
     */
    val likeResource: Int
        get() = when {
            isLiked -> R.drawable.answer_list_liked
            isLikedAnonymously -> R.drawable.answer_list_anon_like
            else -> R.drawable.answer_list_like
        }

    fun startProcessing() {
        inProgress = true
    }

    fun endProcessing() {
        inProgress = false
    }

    /**
     * Example: liked=false with likeCount=3 becomes liked=true with 4. Unliking at a count of 0
     * still flips the flag, but the early return leaves the count at 0.
     */
    fun toggleLike() {
        liked = !liked
        likeCount = if (liked) {
            likeCount + 1
        } else if (likeCount > 0) {
            likeCount - 1
        } else {
            return
        }
    }

    /**
     * Same scheme as toggleLike, but it flips likedAnonymously while changing the shared
     * likeCount; anonymousLikeCount is never touched.
     */
    fun toggleAnonLike() {
        likedAnonymously = !likedAnonymously
        likeCount = if (likedAnonymously) {
            likeCount + 1
        } else if (likeCount > 0) {
            likeCount - 1
        } else {
            return
        }
    }

    /**
     * Uses the video dimensions whenever there is no photo URL, the same rule getValidPhotoHeight
     * applies.
     */
    fun getValidPhotoWidth() = if (TextUtils.isEmpty(photoUrl)) videoWidth else photoWidth

    fun getValidPhotoHeight() = if (TextUtils.isEmpty(photoUrl)) videoHeight else photoHeight
}
