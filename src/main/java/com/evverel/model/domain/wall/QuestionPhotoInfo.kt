package com.evverel.model.domain.wall

/**
 * Holder for the photo info of a question
 */
data class QuestionPhotoInfo(
    val photoThumbUrl:String = "",
    val photoUrl:String = "",

    val width: Int = 0,
    val height: Int = 0
) {

    /**
     * True when both the thumbnail URL and the photo URL are present
     */
    fun hasMediaPreview() = photoThumbUrl.isNotEmpty() && photoUrl.isNotEmpty()
}
