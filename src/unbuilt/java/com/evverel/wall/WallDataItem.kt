/*
 * Wraps one wall entry as a timestamp, a type tag and a card payload. The type checks compare the
 * tag with fixed strings. The media checks hold only when the payload is a WallQuestion and are
 * false otherwise. The id, the promotion flag and the answer user id all come from the payload.
 */
package com.evverel.wall

data class WallDataItem(
    val ts: Long = 0,
    val type: String = "",
    val data: WallCardItem = WallQuestion()
) {

    val isGift: Boolean
        get() = type == "gift"

    val isPoll: Boolean
        get() = type == "photopoll"

    val isPyml: Boolean
        get() = type == "pyml"

    val isLeaders: Boolean
        get() = type == "leaders"

    val isMediaAnswer: Boolean
        get() = (data as? WallQuestion)?.isMediaAnswer() ?: false

    @get:JvmName("hasVideo")
    val hasVideo: Boolean
        get() = (data as? WallQuestion)?.hasVideo() ?: false

    val isPromoted: Boolean
        get() = data.isPromoted()

    val qid: String
        get() = data.getItemId()

    fun getWallCardItem(): WallCardItem = data

    fun getUserIdByType(): String = data.getAnswerUserId()
}
