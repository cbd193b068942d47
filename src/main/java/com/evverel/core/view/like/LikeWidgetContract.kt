/*
 * Defines both sides of the like widget: the presenter receives init, taps, external likes and the
 * tracking source, and the view receives state, counter, dialog and success calls.
 */
package com.evverel.core.view.like

import com.evverel.model.domain.wall.WallQuestion

interface LikeWidgetContract {

    interface View {
        fun applyState(likeState: LikeState)

        fun applyLikeCounter(count: Int)

        fun updateLikeCounter(count: Int)

        fun updateToState(likeState: LikeState)

        fun showAnswerLockedDialog(wallQuestion: WallQuestion)

        fun onSuccessfulLike(wallQuestion: WallQuestion)
    }

    interface Presenter {
        fun init(wallQuestion: WallQuestion)

        fun onClick()

        fun onExternalLike(): Boolean

        fun setTrackingSource(trackingSource: String)
    }
}
