/*
 * Builds AnswerMedia values from an answer sub-item or a whole answer, choosing the media type,
 * link, thumbnail and size for each kind.
 */
package com.evverel.features.answer.data

import com.evverel.model.domain.answer.Answer

object AnswerMediaConverters {
  fun convertTextItem(answerSubItem: AnswerSubItem): AnswerMedia =
      AnswerMedia(Answer.AnswerType.TEXT, answerSubItem.body)

  fun convertYoutubeItem(answerSubItem: AnswerSubItem): AnswerMedia =
      AnswerMedia(Answer.AnswerType.YOU_TUBE, answerSubItem.videoLink, answerSubItem.videoThumbnail,
          1280, 720)

  fun convertVideoAnswer(answer: Answer): AnswerMedia =
      AnswerMedia(Answer.AnswerType.VIDEO, answer.videoUrl, answer.validThumbnail,
          answer.validPhotoWidth, answer.validPhotoHeight)

  fun convertPhotoAnswer(answer: Answer): AnswerMedia =
      AnswerMedia(answer.answerType, answer.photoUrl, answer.validThumbnail,
          answer.validPhotoWidth, answer.validPhotoHeight)
}
