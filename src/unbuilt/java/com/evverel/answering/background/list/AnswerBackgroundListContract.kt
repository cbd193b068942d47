package com.evverel.answering.background.list

import com.evverel.model.domain.answer.BackgroundListItem

internal interface AnswerBackgroundListContract {
	/**
	 * start and destroy bound the presenter's lifecycle.
	 */
	interface Presenter {
		fun start()
		fun destroy()
	}
	
	interface View {
		/**
		 * Replaces the shown list with the given entries.
		 */
		fun showBackgroundsList(backgrounds : List<BackgroundListItem>)
        fun hide()
    }
}
