/*
 * Tracks whether an answer's background card is shown, and drives a contract view's animations,
 * keyboard and composer text to match. Three flags hold the shared state: whether the card is
 * visible, whether typing forced it closed and may bring it back, and whether the answer has an
 * attachment. Text changes close the card when the text becomes too long or the view rejects it,
 * and reopen it once the text fits again. Opening waits for an attachment's exit animation when
 * there is one.
 */
package com.evverel.answering.background

class AnswerBackgroundPresenter(
        private val view: AnswerBackgroundContract.View
) {

    private var isAnswerBackgroundCardVisible = false
    /**
     * Set only when onTextChanged forced the card closed; closeBackgroundCard clears it, so a card
     * the user closed is not brought back by typing.
     */
    private var isAnswerBackgroundCardCanBeRestored = false
    private var isAnswerContainsAttachment = false

    fun selectBackgroundCard() {
        showBackgroundCard()
    }

    fun closeBackgroundCard() {
        view.animateInBottomBar()
        view.animateUpBackgroundCardList()
        view.animateOutBackgroundCard()
        view.setTextToComposer()
        showAttachmentIfNeeded()
        isAnswerBackgroundCardVisible = false
        isAnswerBackgroundCardCanBeRestored = false
        view.updateSendIconState()
    }

    fun onAttachmentSelect() {
        isAnswerContainsAttachment = true
    }

    fun onAttachmentDelete() {
        isAnswerContainsAttachment = false
    }

    fun onTextChanged(charSequence: CharSequence) {
        // The text must be shorter than 349 characters and be accepted by the view. For example,
        // text of exactly 349 characters takes the else branch.
        if (charSequence.length < MAX_TEXT_COUNT_FOR_BACKGROUND && view.canShowTextInBackgroundCard(charSequence)) {
            if (charSequence.length < MAX_TEXT_COUNT_FOR_BACKGROUND && view.canShowTextInBackgroundCard(charSequence)) {
                // A card that was forced closed takes priority and is reopened in full; otherwise,
                // if no card is visible, only the card list is shown.
                if (isAnswerBackgroundCardCanBeRestored) {
                    isAnswerBackgroundCardCanBeRestored = false
                    showBackgroundCard()
                } else if (!isAnswerBackgroundCardVisible) {
                    view.animateInBackgroundCardList()
                }
            }
        } else {
            view.animateOutBackgroundCardList()
            // Closes the card like closeBackgroundCard does, but marks it restorable so that
            // shorter text reopens it.
            if (isAnswerBackgroundCardVisible) {
                isAnswerBackgroundCardVisible = false
                view.animateInBottomBar()
                view.animateOutBackgroundCard()
                view.setTextToComposer()
                showAttachmentIfNeeded()
                isAnswerBackgroundCardCanBeRestored = true
            }
        }
        view.updateSendIconState()
    }

    val isAnswerHasBackground: Boolean
        get() = isAnswerBackgroundCardVisible

    private fun showBackgroundCard() {
        if (isAnswerBackgroundCardVisible) {
            return
        }
        if (isAnswerContainsAttachment) {
            view.animateOutAttachment()
        }
        // With an attachment, the card waits 375 ms so the attachment's exit animation runs first;
        // otherwise it has no delay.
        val delay = if (isAnswerContainsAttachment) ANIM_DURATION_MS else 0
        view.showWithDelay({
            view.animateOutBottomBar()
            view.animateDownBackgroundCardList()
            // Checked again inside the delayed callback, so the card is not animated in twice if
            // it became visible during the delay.
            if (!isAnswerBackgroundCardVisible) {
                view.animateInBackgroundCard()
                view.showKeyboardForBackgroundCard()
                isAnswerBackgroundCardVisible = true
            }
            view.updateSendIconState()
        }, delay)
    }

    private fun showAttachmentIfNeeded() {
        if (isAnswerContainsAttachment) {
            view.animateInAttachment()
        }
    }

    companion object {
        private const val ANIM_DURATION_MS = 375
        private const val MAX_TEXT_COUNT_FOR_BACKGROUND = 349
    }
}
