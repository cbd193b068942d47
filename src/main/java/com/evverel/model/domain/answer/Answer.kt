/*
 * Represents one answer as a data class and derives its kind, thumbnail, dimensions, lock state
 * and display items from the raw fields. Display items are built lazily: the body text is parsed
 * into items, and the photo or video fields add one item that opens full screen when clicked. Like
 * state lives in mutable fields that the toggle methods flip while keeping likeCount at zero or
 * above. A transient flag is set by startProcessing and cleared by endProcessing.
 */
package com.evverel.model.domain.answer

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import com.evverel.core.stats.rlt.StatisticType
import com.evverel.core.user.UserUtils
import com.evverel.lib.AnswerViewBuilder
import com.evverel.lib.EvverelSpannableStringBuilder
import com.evverel.lib.model.YouTubeVideo
import com.evverel.util.TextAnswerBodyParser
import com.evverel.util.VideoUtils
import com.evverel.util.datetime.TimeFormatter
import com.evverel.util.image.ImageUtils
import org.json.JSONObject

/**
 * Because this is a data class, equals and copy cover only the constructor properties, so the var
 * fields changed by the toggles count toward equality, but inProgress and the lazy values do not.
 */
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

    /**
     * answerType never yields YOU_TUBE; that value appears only as the type of items parsed from
     * the body, as hasYoutubeLink checks.
     */
    enum class AnswerType {
        TEXT,
        IMAGE,
        GIF,
        VIDEO, YOU_TUBE
    }

    private val PHOTO_FORMAT_ANIMATED_GIF = 2

    /**
     * With type "photo", photoUrl "a.gif" and photoFormat 2 the result is GIF; with photoFormat 0
     * it is IMAGE. Any other type, including "text" or "", falls through to TEXT.
     */
    val answerType: AnswerType
        get() = when {
            type == "photo" -> if (isGifImage()) AnswerType.GIF else AnswerType.IMAGE
            type == "video" -> AnswerType.VIDEO
            else -> AnswerType.TEXT
        }

    // True when the parsed body contains any non-text item
    @delegate:Transient
    val hasMediaInBody by lazy { TextAnswerBodyParser.parseAnswerBody(body).any { it.type != AnswerType.TEXT } }

    /**
     * Parses the body again on every call, whereas hasMediaInBody is computed once.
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
    /**
     * Falls back to the video thumbnail only when the photo thumbnail is empty, so the result is
     * "" when both are empty.
     */
    val validThumbnail: String
        get() = if (TextUtils.isEmpty(photoThumbUrl)) {
            videoThumbUrl
        } else photoThumbUrl

    /**
     * The choice depends on photoUrl, not photoThumbUrl: with photoUrl "" and videoWidth 640 this
     * returns 640.
     */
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

    /**
     * endsWith is case sensitive, so "a.GIF" with format 2 gives false. answerItems checks only
     * photoFormat, so a format-2 photo whose URL lacks ".gif" still gets an animated-GIF item
     * while answerType reports IMAGE.
     */
    fun isGifImage(): Boolean {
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
     * An answer with no secret is never locked. A secret locks the answer until its open flag is
     * true.
     */
    fun isLocked(): Boolean {
        return secret != null && !secret.open
    }

    // Members of the older Answer that the old screens use.

    /**
     * Reads an answer as the older API sent it. Throws JSONException on a missing required field:
     * for photos that is photoThumbUrl or photoUrl, and for videos videoThumbUrl or videoUrl.
     */
    constructor(data: JSONObject) : this(
        author = if (data.has("author")) data.getString("author") else "",
        type = if (data.has("type")) data.getString("type") else "",
        // body stays "" when the key is absent or null, so parsing it never sees null.
        body = if (!data.isNull("body")) data.getString("body") else "",
        createdAt = if (data.has("createdAt")) data.getLong("createdAt") else 0,
        // A null or absent likeCount counts as 0.
        likeCount = if (!data.isNull("likeCount")) data.getInt("likeCount") else 0,
        liked = data.has("liked") && data.getBoolean("liked"),
        photoUrl = if (data.optString("type") == "photo") data.getString("photoUrl") else "",
        photoThumbUrl = if (data.optString("type") == "photo") data.getString("photoThumbUrl") else "",
        videoUrl = if (data.optString("type") == "video") data.getString("videoUrl") else "",
        videoThumbUrl = if (data.optString("type") == "video") data.getString("videoThumbUrl") else "",
        photoWidth = if (!data.isNull("photoWidth")) data.getInt("photoWidth") else 0,
        photoHeight = if (!data.isNull("photoHeight")) data.getInt("photoHeight") else 0,
        // photoFormat 2 marks an animated GIF.
        photoFormat = if (!data.isNull("photoFormat")) data.getInt("photoFormat") else 0,
        videoWidth = if (!data.isNull("videoWidth")) data.getInt("videoWidth") else 0,
        videoHeight = if (!data.isNull("videoHeight")) data.getInt("videoHeight") else 0
    )

    fun getAuthorUid(): String = author

    fun hasBeenLikedByUser(): Boolean = liked

    /**
     * Writes the same field as liked, so toggleLike and isLiked see the change.
     */
    fun setHasBeenLikedByUser(liked: Boolean) {
        this.liked = liked
    }

    /**
     * Photo answers hold the body's items followed by the photo; a video answer holds exactly one
     * item; unknown types give an empty list.
     */
    @delegate:Transient
    val answerItems: ArrayList<AnswerItem> by lazy {
        // Kept as a lambda so that the body is parsed only for the "photo" and "text" cases. Each
        // call returns a fresh list.
        @Suppress("UNCHECKED_CAST")
        val bodyItems = { AnswerViewBuilder.getAnswerItemsArrayList(body) as ArrayList<AnswerItem> }
        when (type) {
            "photo" -> bodyItems().apply {
                // The photo item is appended after the body items, so it is always last in the
                // list.
                if (photoFormat == PHOTO_FORMAT_ANIMATED_GIF) {
                    add(AnswerItemAnimatedGif(photoThumbUrl, photoUrl, true, photoWidth, photoHeight))
                } else {
                    add(AnswerItemPhoto(photoThumbUrl, photoUrl, false, photoWidth, photoHeight))
                }
            }
            // The body becomes the item's text, and answerId is always passed as 0.
            "video" -> arrayListOf<AnswerItem>(AnswerItemEvverelVideo(videoThumbUrl, videoUrl, body, 0, videoWidth, videoHeight))
            "text" -> bodyItems()
            else -> ArrayList()
        }
    }

    /**
     * text is set only by the text and Evverel-video subclasses, so it stays null for photo, GIF
     * and video-URL items.
     */
    open class AnswerItem {
        var text: SpannableString? = null
            protected set

        /**
         * These checks test the class, so an AnswerItemAnimatedGif also reports isPhoto() as true.
         * Test isAnimatedGif first wherever the two must be told apart.
         */
        fun isText(): Boolean = this is AnswerItemText

        fun isVideoUrl(): Boolean = this is AnswerItemVideoUrl

        fun isPhoto(): Boolean = this is AnswerItemPhoto

        fun isEvverelVideo(): Boolean = this is AnswerItemEvverelVideo

        fun isAnimatedGif(): Boolean = this is AnswerItemAnimatedGif
    }

    class AnswerItemText(text: String) : AnswerItem() {
        init {
            this.text = EvverelSpannableStringBuilder.getSpannableString(text)
        }
    }

    /**
     * Carries no text; only youTubeVideo holds its data.
     */
    class AnswerItemVideoUrl(url: String, videoId: String) : AnswerItem() {
        @JvmField
        val youTubeVideo = YouTubeVideo(url, videoId)
    }

    open class AnswerItemPhoto(
        @JvmField val thumbUrl: String,
        @JvmField val url: String,
        @JvmField val isAnimatedGif: Boolean,
        @JvmField val photoWidth: Int,
        @JvmField val photoHeight: Int
    ) : AnswerItem(), View.OnClickListener {

        /**
         * Any Exception from opening the viewer is printed and not rethrown, so the click handler
         * returns normally.
         */
        override fun onClick(button: View) {
            try {
                ImageUtils.openFullScreen(url, button.context, StatisticType.ANSWER_PICTURE, null, photoWidth, photoHeight)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Differs from its parent only in passing the GIF format constant to the viewer. answerItems
     * always creates it with isAnimatedGif true.
     */
    class AnswerItemAnimatedGif(thumbUrl: String, url: String, isAnimatedGif: Boolean, photoWidth: Int, photoHeight: Int) :
        AnswerItemPhoto(thumbUrl, url, isAnimatedGif, photoWidth, photoHeight) {

        override fun onClick(button: View) {
            try {
                ImageUtils.openFullScreen(url, button.context, StatisticType.ANSWER_PICTURE, ImageUtils.ANSWER_PHOTO_FORMAT_GIF, photoWidth, photoHeight)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The internal constructor limits creation to this module, which here means answerItems, and
     * that caller passes answerId as 0.
     */
    class AnswerItemEvverelVideo internal constructor(
        @JvmField val thumbnailUrl: String,
        url: String,
        videoText: String,
        answerId: Long,
        @JvmField val photoWidth: Int,
        @JvmField val photoHeight: Int
    ) : AnswerItem(), View.OnClickListener {
        /**
         * The literal string "null" is turned into a real null, and that null is passed on to
         * openFullscreenOrFail.
         */
        @JvmField
        val videoUrl: String? = if ("null" == url) null else url

        init {
            this.text = EvverelSpannableStringBuilder.getSpannableString(videoText)
        }

        override fun onClick(button: View) {
            try {
                VideoUtils.openFullscreenOrFail(videoUrl, button.context, 0)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    // Like-processing members of the older Answer, for the old LikeSubmitter.

    @Transient
    private var inProgress: Boolean = false

    /**
     * Read-only view of the transient flag. Because the flag is transient, it is not kept across
     * serialization and comes back false.
     */
    val isProcessing: Boolean
        get() = inProgress

    fun startProcessing() {
        inProgress = true
    }

    fun endProcessing() {
        inProgress = false
    }

    /**
     * liked flips before the count is checked. Starting from false with a count of 3, the result
     * is true with 4. Starting from true with a count of 0, liked becomes false and the early
     * return leaves the count at 0.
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
     * Changes likeCount, not anonymousLikeCount, and follows the same rules as toggleLike: the
     * flag flips first, and a count of 0 is never decremented.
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
}
