/*
 * Photo-adding entry in the background list. It reports the PHOTO_ADDING_BUTTON type and a fixed
 * item id of -5, which comes from no data.
 */
package com.evverel.model.domain.answer

import com.evverel.features.answering.background.list.adapter.AnswerBackgroundItemType

class PhotoAddingButton : BackgroundListItem {

    override fun getType() = AnswerBackgroundItemType.PHOTO_ADDING_BUTTON

    override fun getItemId() = -5
}
