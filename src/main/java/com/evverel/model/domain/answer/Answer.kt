package com.evverel.model.domain.answer

import android.text.TextUtils
import com.evverel.core.user.UserUtils
import com.evverel.util.TextAnswerBodyParser
import com.evverel.util.datetime.TimeFormatter

data class Answer(
    var author: String = "",
    val authorName: String = "",
    val type: String = "",
    val body: String = "",
    val createdAt: Long = 0,
    var likeCount: Int = 0,
    var anonymousLikeCount: Int = 0,
    var liked: Boolean = false,
    var likedAnonymously: Boolean = false,
    val photoUrl: String = "",
    val photoThumbUrl: String = "",
    val videoUrl: String = "",
    val videoThumbUrl: String = "",
    val photoWidth: Int = 0,
    val photoHeight: Int = 0,
    val photoFormat: Int = 0,
    var rewardCoins: Int = 0,
    var rewardedByMe: Boolean = false,
    val videoFormat: Int = 0,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val likedByFriend: Boolean = false,
    val promoted: Boolean = false,
    var instagram: Boolean = false,
    val backgroundCardLink: BackgroundCardLink? = null,
    val secret: Secret? = null
) {

    enum class AnswerType {
        TEXT,
        IMAGE,
        GIF,
        VIDEO, YOU_TUBE
    }

    private val PHOTO_FORMAT_ANIMATED_GIF = 2

    val answerType: AnswerType
        get() = when {
            // YOU_TUBE is never returned here. It only appears on items parsed from the body, so
            // any type other than "photo" or "video" falls back to TEXT.
            type == "photo" -> if (isGifImage()) AnswerType.GIF else AnswerType.IMAGE
            type == "video" -> AnswerType.VIDEO
            else -> AnswerType.TEXT
        }

    // True when the parsed body contains any non-text item
    @delegate:Transient
    val hasMediaInBody by lazy { TextAnswerBodyParser.parseAnswerBody(body).any { it.type != AnswerType.TEXT } }

    /**
     * Re-parses body on every call, unlike hasMediaInBody.
     */
    fun hasYoutubeLink(): Boolean {
        return TextAnswerBodyParser.parseAnswerBody(body).any { it.type == AnswerType.YOU_TUBE }
    }

    val prettyTime
        get() = TimeFormatter.format(createdAt)
    val isAuthorCurrentUser: Boolean
        get() = UserUtils.getInstance().isSelfProfile(author)
    val isMediaAnswer: Boolean
        get() = hasPhoto() || hasVideo() || hasMediaInBody
    val validThumbnail: String
        get() = if (TextUtils.isEmpty(photoThumbUrl)) {
            videoThumbUrl
        } else photoThumbUrl

    val validPhotoWidth: Int
        get() = if (TextUtils.isEmpty(photoUrl)) {
            videoWidth
        } else photoWidth

    val validPhotoHeight: Int
        get() = if (TextUtils.isEmpty(photoUrl)) {
            videoHeight
        } else photoHeight

    val price: Int?
        get() {
            return secret?.price
        }


    fun hasPhoto(): Boolean {
        return photoUrl.isNotEmpty()
    }

    fun hasVideo(): Boolean {
        return videoUrl.isNotEmpty()
    }

    fun isGifImage(): Boolean {
        // Both the ".gif" suffix and the animated format code are required, so a ".gif" URL with
        // any other photoFormat is treated as a plain image.
        return photoUrl.endsWith(".gif") && photoFormat == PHOTO_FORMAT_ANIMATED_GIF
    }

    fun isLiked(): Boolean {
        return liked
    }

    fun isLikedAnonymously(): Boolean {
        return likedAnonymously
    }


    fun isPromoted(): Boolean {
        return promoted
    }


    fun isInstagramPost(): Boolean {
        return instagram
    }

    fun isSecret(): Boolean {
        return secret != null
    }

    /**
     * Answers without a secret are never locked.
     */
    fun isLocked(): Boolean {
        return secret != null && !secret.open
    }

}
