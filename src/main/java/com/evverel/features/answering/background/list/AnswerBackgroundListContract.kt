/*
 * Pairs a presenter that starts and cancels loading with a view that shows, hides or selects
 * background cards.
 */
package com.evverel.features.answering.background.list

import com.evverel.model.domain.answer.BackgroundListItem

interface AnswerBackgroundListContract {

    interface Presenter {
        fun start()
        fun destroy()
    }

    interface View {
        fun hide()
        fun showBackgroundsList(list: List<BackgroundListItem>)
        fun selectCard(backgroundCard: BackgroundListItem)
    }
}
