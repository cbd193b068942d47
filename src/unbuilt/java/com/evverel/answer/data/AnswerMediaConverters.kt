/*
 * Maps answer sub items and whole answers to AnswerMedia, copying text, link, thumbnail and size
 * into the matching fields. Text items carry only a body, so thumbnail and size stay empty or
 * zero.
 */
package com.evverel.answer.data

import com.evverel.model.domain.answer.Answer

object AnswerMediaConverters {

    fun convertTextItem(answerSubItem: AnswerSubItem): AnswerMedia = AnswerMedia(
        type = Answer.AnswerType.TEXT,
        body = answerSubItem.body
    )

    /**
     * Size is fixed at 1280 by 720 rather than read from the item.
     */
    fun convertYoutubeItem(answerSubItem: AnswerSubItem): AnswerMedia = AnswerMedia(
        type = Answer.AnswerType.YOU_TUBE,
        body = answerSubItem.videoLink,
        thumbnailUri = answerSubItem.videoThumbnail,
        width = 1280,
        height = 720
    )

    fun convertVideoAnswer(answer: Answer): AnswerMedia = AnswerMedia(
        type = Answer.AnswerType.VIDEO,
        body = answer.videoUrl,
        thumbnailUri = answer.getValidThumbnail(),
        width = answer.validPhotoWidth,
        height = answer.validPhotoHeight
    )

    /**
     * Keeps the answer's own type, unlike the other converters, which set it themselves.
     */
    fun convertPhotoAnswer(answer: Answer): AnswerMedia = AnswerMedia(
        type = answer.answerType,
        body = answer.photoUrl,
        thumbnailUri = answer.validThumbnail,
        width = answer.validPhotoWidth,
        height = answer.validPhotoHeight
    )
}
