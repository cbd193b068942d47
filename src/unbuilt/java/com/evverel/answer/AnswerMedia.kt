/*
 * Describes one renderable piece of an answer: its kind, a content string, a thumbnail and a size.
 * Equality is written by hand and compares all five fields by value.
 */
package com.evverel.answer

class AnswerMedia(val type: Answer.AnswerType = Answer.AnswerType.IMAGE,
                  val body: String = "",
                  val thumbnailUri: String = "",
                  val width: Int = 0,
                  val height: Int = 0) {
    override fun equals(other: Any?): Boolean = this === other || other is AnswerMedia && type == other.type &&
            body == other.body && thumbnailUri == other.thumbnailUri && width == other.width && height == other.height

    /**
     * Folds the fields in declaration order with multiplier 31. It covers exactly the fields that
     * equals compares.
     */
    override fun hashCode(): Int = 31 * (31 * (31 * (31 * type.hashCode() + body.hashCode())
            + thumbnailUri.hashCode()) + width) + height

    override fun toString(): String {
        return "AnswerMedia(type=$type, body=$body, thumbnailUri=$thumbnailUri, width=$width, height=$height)"
    }
}
