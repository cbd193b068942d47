package com.evverel.answering.background.list

import com.evverel.answer.data.BackgroundCard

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
		 * Replaces the shown list with the given cards.
		 */
		fun showBackgroundsList(backgrounds : List<BackgroundCard>)
        fun hide()
    }
}
