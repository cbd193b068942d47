/*
 * Declares the view side of the answer background screen: paired in and out animations for the
 * bottom bar, background card, card list and attachment, plus composer text, send icon and
 * keyboard handling.
 */
package com.evverel.answering.background

internal interface AnswerBackgroundContract {
    interface View {
		fun animateOutBottomBar()
		fun animateInBottomBar()
	    fun showWithDelay(animationCallback : AnimationCallback, delay : Int)
	
	    fun animateInBackgroundCard()
        fun animateOutBackgroundCard()

        fun animateInBackgroundCardList()
        fun animateOutBackgroundCardList()

        fun animateUpBackgroundCardList()
        fun animateDownBackgroundCardList()

        fun animateInAttachment()
        fun animateOutAttachment()

        /**
         * Returns whether the given text may be placed in the background card.
         */
        fun canShowTextInBackgroundCard(text : CharSequence): Boolean
        fun showKeyboardForBackgroundCard()

        fun setTextToComposer()
        fun updateSendIconState()
		
    }
}
