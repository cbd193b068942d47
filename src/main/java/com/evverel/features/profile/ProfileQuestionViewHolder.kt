/*
 * Adapts the wall's question holder for profile lists. It hides the avatar block and leaves
 * thumbnail setup empty, so no user image is loaded for each item.
 */
package com.evverel.features.profile

import android.view.View

import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.features.wall.QuestionBaseViewHolder
import com.evverel.features.wall.QuestionListItemConfig
import com.evverel.model.domain.user.User

class ProfileQuestionViewHolder(
    view: View,
    mediaHolder: MediaHolder?,
    config: QuestionListItemConfig?
) : QuestionBaseViewHolder<QuestionItemWrapper>(view, mediaHolder, config) {

    init {
        avatarBlock.setVisibility(View.GONE)
    }

    override fun setupItemThumbnail(user: User) {
        // do nothing
    }
}
