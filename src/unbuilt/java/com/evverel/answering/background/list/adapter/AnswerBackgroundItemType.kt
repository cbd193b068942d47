/*
 * Kinds of items in the background strip; the adapter uses their ordinals as view types.
 */
package com.evverel.answering.background.list.adapter

enum class AnswerBackgroundItemType {
    MW_BACKGROUND,
    PHOTO_ADDING_BUTTON
}
