/*
 * Builds AnswerMedia values either from a whole Answer (photo or video) or from a body sub-item
 * (text or YouTube link). The photo and video conversions both rely on Answer's fallback getters
 * for the thumbnail and size.
 */
package com.evverel.answer

object AnswerMediaConverters {

    /**
     * The type comes from getAnswerType, so an animated GIF photo yields GIF rather than IMAGE.
     */
    fun convertPhotoAnswer(answer: Answer): AnswerMedia = AnswerMedia(
            type = answer.getAnswerType(),
            body = answer.photoUrl,
            thumbnailUri = answer.getValidThumbnail(),
            width = answer.getValidPhotoWidth(),
            height = answer.getValidPhotoHeight())

    fun convertTextItem(answerSubItem: AnswerSubItem): AnswerMedia = AnswerMedia(
            type = Answer.AnswerType.TEXT,
            body = answerSubItem.body)

    /**
     * The type is always VIDEO, whatever the answer's type string says.
     */
    fun convertVideoAnswer(answer: Answer): AnswerMedia = AnswerMedia(
            type = Answer.AnswerType.VIDEO,
            body = answer.videoUrl,
            thumbnailUri = answer.getValidThumbnail(),
            width = answer.getValidPhotoWidth(),
            height = answer.getValidPhotoHeight())

    /**
     * YouTube sub-items carry no dimensions here, so a fixed 1280 by 720 (16:9) size is used.
     */
    fun convertYoutubeItem(answerSubItem: AnswerSubItem): AnswerMedia = AnswerMedia(
            type = Answer.AnswerType.YOU_TUBE,
            body = answerSubItem.videoLink,
            thumbnailUri = answerSubItem.videoThumbnail,
            width = 1280,
            height = 720)

}
