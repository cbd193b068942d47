/*
 * Holds the like state and count for one wall question and drives the view optimistically: a tap
 * flips both at once, sends the request, and writes them into the question's answer only on
 * success. Because the question stays untouched until then, a failed request is undone by
 * re-reading it. init must run before any other call, since the question and the state are
 * lateinit.
 */
package com.evverel.core.view.like

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.view.like.LikeState.Companion.getStateFromQuestion
import com.evverel.core.view.like.LikeState.LIKED
import com.evverel.core.view.like.LikeState.UNLIKED
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.request.answer.LikeRequest.Type.LIKE
import com.evverel.network.request.answer.LikeRequest.Type.UNLIKE

class LikeWidgetPresenter(
    private val likeView: LikeWidgetContract.View,
    private val repository: LikeWidgetRepository = LikeWidgetRepositoryImpl(),
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
) : LikeWidgetContract.Presenter {

    /**
     * Set while a request is in flight, so repeated taps are ignored until a callback clears it.
     */
    private var isProcessing: Boolean = false

    private lateinit var likeState: LikeState
    private var likeCount: Int = 0
    private var trackingSource = ""

    private lateinit var wallQuestion: WallQuestion

    override fun init(wallQuestion: WallQuestion) {
        this.wallQuestion = wallQuestion

        applyInitialStateFromWallQuestion(wallQuestion)
    }

    override fun onExternalLike(): Boolean = if (likeState != LIKED) {
        onClick()
        true
    } else {
        false
    }

    private fun applyInitialStateFromWallQuestion(question: WallQuestion) {
        likeState = getStateFromQuestion(question)
        likeCount = question.answer.likeCount
        likeView.applyState(likeState)
        likeView.applyLikeCounter(likeCount)
    }

    override fun onClick() {
        if (isProcessing) return

        if (shouldShowAnswerLockedDialog()) {
            likeView.showAnswerLockedDialog(wallQuestion)
            return
        }

        isProcessing = true
        // The request type is taken from the state before it flips; both LIKED and ANONYMOUS count
        // as liked, so they send UNLIKE.
        val likeType = if (likeState == UNLIKED) LIKE else UNLIKE

        // The count must be computed before the state changes, since both helpers branch on the
        // current state: UNLIKED with 3 likes becomes LIKED with 4, and ANONYMOUS with 5 becomes
        // UNLIKED with 4.
        likeCount = getNextLikeContValue()
        likeState = getNextLikeStateValue()

        likeView.updateLikeCounter(likeCount)
        likeView.updateToState(likeState)

        repository.sendLikeRequest(
            wallQuestion.getAnswerUserId(),
            wallQuestion.qid,
            likeType,
            getLikeActionCallback(),
            trackingSource
        )
    }

    override fun setTrackingSource(trackingSource: String) {
        this.trackingSource = trackingSource
    }

    /**
     * A locked answer opens the dialog instead of liking, but only when the configuration enables
     * secret answers display.
     */
    private fun shouldShowAnswerLockedDialog(): Boolean =
        wallQuestion.answer.isLocked() && appConfiguration.isSecretAnswersDisplayEnabled

    private fun getNextLikeContValue(): Int =
        when(likeState) {
            UNLIKED -> likeCount + 1
            else -> likeCount - 1
        }

    private fun getNextLikeStateValue(): LikeState =
        when(likeState) {
            UNLIKED -> LIKED
            LIKED, LikeState.ANONYMOUS -> UNLIKED
        }

    private fun applyCurrentStateToWallQuestion() {
        when(likeState) {
            UNLIKED -> {
                // Unliking clears both flags, so getStateFromQuestion reads UNLIKED on the next
                // init or rollback.
                wallQuestion.answer.apply {
                    liked = false
                    likedAnonymously = false
                }
            }
            LIKED -> wallQuestion.answer.liked = true
            LikeState.ANONYMOUS -> wallQuestion.answer.likedAnonymously = true
        }
        wallQuestion.answer.likeCount = likeCount
    }

    private fun getLikeActionCallback(): LikeWidgetRepository.DataCallback {
        return object : LikeWidgetRepository.DataCallback {
            override fun onLikeActionSuccess() {
                isProcessing = false
                applyCurrentStateToWallQuestion()
                likeView.onSuccessfulLike(wallQuestion)
            }

            override fun onLikeActionError(error: APIError) {
                when(error.errorId) {
                    // These errors keep the optimistic like state
                    "account_banned",
                    "account_disabled",
                    "user_blocked" -> onLikeActionSuccess()

                    else -> {
                        isProcessing = false
                        // Restores the pre-tap state and count from the unchanged question and
                        // redraws them through applyState and applyLikeCounter.
                        applyInitialStateFromWallQuestion(wallQuestion)
                    }
                }
            }
        }
    }
}
