/*
 * Maps an answer's like status to one of three states, each carrying the drawable shown for it; a
 * plain like takes precedence over an anonymous one.
 */
package com.evverel.core.view.like

import androidx.annotation.DrawableRes
import com.evverel.R
import com.evverel.model.domain.wall.WallQuestion

enum class LikeState(
    @DrawableRes
    val likeResId: Int
) {
    LIKED(R.drawable.ic_like_active),
    UNLIKED(R.drawable.ic_like),
    ANONYMOUS(R.drawable.ic_like_active);

    companion object {
        fun getStateFromQuestion(wallQuestion: WallQuestion) = when {
            wallQuestion.answer.isLiked() -> LIKED
            wallQuestion.answer.isLikedAnonymously() -> ANONYMOUS
            else -> UNLIKED
        }
    }
}
