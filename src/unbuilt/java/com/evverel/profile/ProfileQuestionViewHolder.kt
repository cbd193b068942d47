/*
 * Adapts the wall question row for profile lists by hiding the avatar block and, on the user's own
 * profile, turning off the answer-thread-in-feed UI update.
 */
package com.evverel.profile

import android.view.View
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.model.domain.user.User
import com.evverel.wall.QuestionBaseViewHolder
import com.evverel.wall.QuestionListItemConfig
import com.evverel.wall.WallQuestionItem

class ProfileQuestionViewHolder(view: View,
                                holder: MediaHolder?,
                                config: QuestionListItemConfig?,
                                private val isSelfProfile: Boolean) 
    : QuestionBaseViewHolder<QuestionItemWrapper>(view, holder, config) {

    init {
        avatarBlock.visibility = View.GONE
    }

    /**
     * In profile we don't show avatars, so never setup the thumbnail of the user
     */
    override fun setupItemThumbnail(user: User) {
        // intentionally empty
    }

    /**
     * Both conditions must hold, so on the user's own profile this returns false whatever the base
     * check says.
     */
    override fun isAnswerThreadInFeedUIUpdateApplies(item: WallQuestionItem<*>?) =
            super.isAnswerThreadInFeedUIUpdateApplies(item) && !isSelfProfile
}
