/*
 * Defines the two item kinds, MW_BACKGROUND and PHOTO_ADDING_BUTTON, as enum constants.
 */
package com.evverel.features.answering.background.list.adapter

enum class AnswerBackgroundItemType {
    MW_BACKGROUND,
    PHOTO_ADDING_BUTTON
}
