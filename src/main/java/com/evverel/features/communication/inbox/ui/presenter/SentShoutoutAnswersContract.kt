/*
 * Declares the view and presenter for answers to one sent shoutout, including author display,
 * empty state and an answer button.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.features.wall.WallItem
import com.evverel.model.domain.user.User

interface SentShoutoutAnswersContract {

    interface View {

        fun setAnswers(answers: List<WallItem>)

        fun appendAnswers(answers: List<WallItem>)

        fun showLoading()

        fun hideLoading()

        fun showShoutoutAuthor(author: User)

        fun showEmptyView()

        fun hideEmptyView()

        fun showAnswerButton()

        fun showError(messageRes: Int)
    }

    interface Presenter {

        fun loadAnswers()

        /**
         * The caller supplies the offset; the presenter keeps no count of loaded answers.
         */
        fun loadMoreAnswers(offset: Int)

        fun destroy()
    }

}
