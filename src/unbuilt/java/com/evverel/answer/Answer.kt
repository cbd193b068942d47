/*
 * Holds one answer's data and derives display state from it: the answer kind from the type string
 * and photo format, a thumbnail and size that fall back from photo fields to video fields, and a
 * like count that toggleLike and toggleAnonLike change in place. startProcessing sets a processing
 * flag that only endProcessing clears, and isProcessing reads it.
 */
package com.evverel.answer

import android.text.TextUtils
import com.evverel.user.UserUtils
import com.evverel.util.TextAnswerBodyParser
import com.evverel.util.TimeFormatter

data class Answer(
    val author: String = "",
    val authorName: String = "",
    private val type: String = "",
    val body: String = "",
    val createdAt: Long = 0,
    var likeCount: Int = 0,
    private val anonymousLikeCount: Int = 0,
    var liked: Boolean = false,
    private var likedAnonymously: Boolean = false,
    val photoUrl: String = "",
    val photoThumbUrl: String = "",
    val videoUrl: String = "",
    private val videoThumbUrl: String = "",
    private val photoWidth: Int = 0,
    private val photoHeight: Int = 0,
    private val photoFormat: Int = 0,
    private val videoFormat: Int = 0,
    private val videoWidth: Int = 0,
    private val videoHeight: Int = 0,
    val likedByFriend: Boolean = false,
    private var inProgress: Boolean = false,
    val promoted: Boolean = false,
    private val instagram: Boolean = false,
    var pinned: Boolean = false
) {
    /**
     * This is the photoFormat value that, together with a photo URL ending in .gif, makes
     * isGifImage true.
     */
    private val PHOTO_FORMAT_ANIMATED_GIF = 2
    /**
     * Parsed on first access and cached. It is true when the body holds any sub-item whose type is
     * not TEXT. The cache stays valid because body is immutable.
     */
    val hasMediaInBody by lazy {
        TextAnswerBodyParser.parseAnswerBody(body).any {
            it.type != AnswerType.TEXT
        }
    }

    fun isAuthorCurrentUser(): Boolean = UserUtils.isSelfProfile(author)

    fun isLiked(): Boolean = liked

    fun isLikedAnonymously(): Boolean = likedAnonymously

    /**
     * Flips the anonymous like and moves likeCount by one. Unliking at a count of 0 leaves it at
     * 0, so the count never goes negative. This flag is separate from liked, so a named like and
     * an anonymous like can each add one.
     */
    fun toggleAnonLike() {
        likedAnonymously = !likedAnonymously
        if (isLikedAnonymously()) {
            likeCount += 1
        } else if (likeCount > 0) {
            likeCount -= 1
        }
    }

    /**
     * Uses the same counting rule as toggleAnonLike. For example, liking at 3 gives 4 and unliking
     * gives 3 again.
     */
    fun toggleLike() {
        liked = !liked
        if (isLiked()) {
            likeCount += 1
        } else if (likeCount > 0) {
            likeCount -= 1
        }
    }

    // Drawable ids for the liked, anonymously liked and not liked states
    fun getLikeResource(): Int {
        // A named like takes priority over an anonymous like when both flags are set.
        return when {
            isLiked() -> 2130838288
            isLikedAnonymously() -> 2130838289
            else -> 2130838290
        }
    }

    fun getPrettyTime(): String = TimeFormatter.format(createdAt)

    fun getAnswerType(): AnswerType {
        // A "photo" type becomes GIF only when isGifImage holds. A .gif URL with photoFormat 1 is
        // still IMAGE. Any type other than "photo" or "video", including an empty one, maps to
        // TEXT.
        return when(type) {
            "photo" -> if (isGifImage()) { AnswerType.GIF } else { AnswerType.IMAGE }
            "video" -> AnswerType.VIDEO
            else -> AnswerType.TEXT
        }
    }

    fun isGifImage() : Boolean = photoUrl.endsWith(".gif") && photoFormat == PHOTO_FORMAT_ANIMATED_GIF

    fun isInstagramPost() : Boolean = instagram

    fun isProcessing(): Boolean = inProgress

    fun startProcessing() {
        inProgress = true
    }

    fun endProcessing() {
        inProgress = false
    }

    fun hasPhoto() = photoUrl.isNotEmpty()

    /**
     * Returns the video size whenever photoUrl is empty, so a video answer reports its own
     * dimensions. getValidThumbnail falls back the same way but checks photoThumbUrl instead.
     */
    fun getValidPhotoWidth(): Int {
        return if (TextUtils.isEmpty(photoUrl)) videoWidth else photoWidth
    }

    fun getValidPhotoHeight(): Int {
        return if (TextUtils.isEmpty(photoUrl)) videoHeight else photoHeight
    }

    fun getValidThumbnail(): String {
        return if (TextUtils.isEmpty(photoThumbUrl)) videoThumbUrl else photoThumbUrl
    }

    fun isPromoted(): Boolean = promoted

    fun hasVideo() = videoUrl.isNotEmpty()

    /**
     * Also counts media embedded in the body, which triggers the lazy body parse the first time it
     * runs.
     */
    fun isMediaAnswer() = hasPhoto() || hasVideo() || hasMediaInBody

    enum class AnswerType {
        TEXT,
        IMAGE,
        GIF,
        VIDEO,
        YOU_TUBE
    }
}
