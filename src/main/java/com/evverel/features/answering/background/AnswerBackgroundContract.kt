/*
 * Defines the two sides of the answer background feature: the presenter keeps the card state and
 * decides which view animations run, while the view performs them and reports back whether given
 * text fits the card.
 */
package com.evverel.features.answering.background

internal interface AnswerBackgroundContract {

    interface View {

        fun animateOutAttachment()

        fun animateInAttachment()

        fun animateInBackgroundCardList()

        fun animateUpBackgroundCardList()

        fun animateDownBackgroundCardList()

        fun animateOutBackgroundCardList()

        fun animateInBackgroundCard()

        fun animateOutBackgroundCard()

        fun animateInBottomBar()

        fun animateOutBottomBar()

        fun showKeyboardForBackgroundCard()

        fun setTextToComposer()

        fun canShowTextInBackgroundCard(textCharSequence: CharSequence): Boolean

        /**
         * Runs the callback after delayMillis; the presenter passes either 0 or the attachment
         * out-animation time.
         */
        fun showWithDelay(animationCallback: AnimationCallback, delayMillis: Int)

        fun updateSendIconState()
    }

    interface Presenter {

        fun selectBackgroundCard()

        fun closeBackgroundCard()

        fun onAttachmentSelect()

        fun onAttachmentDelete()

        fun onTextChanged(textCharSequence: CharSequence)

        fun isAnswerHasBackground(): Boolean
    }
}
