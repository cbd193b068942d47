/*
 * Decides when the answer's background card and its card list appear or disappear as the user
 * types, selects or closes the card. Three flags hold the state: whether the card is on screen,
 * whether an attachment is present (kept current by onAttachmentSelect and onAttachmentDelete) and
 * whether a card hidden because the text stopped fitting may reopen. Text changes go through
 * canOfferBackgroundCard, which combines a length limit with the view's own fit check, and each
 * public state change ends with updateSendIconState.
 */
package com.evverel.features.answering.background

internal class AnswerBackgroundPresenter(
    private val view: AnswerBackgroundContract.View
) : AnswerBackgroundContract.Presenter {

    private var isAnswerBackgroundCardVisible = false
    private var isAnswerContainsAttachment = false
    private var isAnswerBackgroundCardCanBeRestored = false

    override fun selectBackgroundCard() {
        showBackgroundCard()
    }

    /**
     * Clearing the restore flag means a card the user closed is not reopened by later typing.
     */
    override fun closeBackgroundCard() {
        view.animateInBottomBar()
        view.animateUpBackgroundCardList()
        view.animateOutBackgroundCard()
        view.setTextToComposer()
        showAttachmentIfNeeded()
        isAnswerBackgroundCardVisible = false
        isAnswerBackgroundCardCanBeRestored = false
        view.updateSendIconState()
    }

    override fun onAttachmentSelect() {
        isAnswerContainsAttachment = true
    }

    override fun onAttachmentDelete() {
        isAnswerContainsAttachment = false
    }

    /**
     * Branches are tried in order. Example: at 349 characters the text no longer fits, so a
     * visible card is hidden and marked restorable; deleting one character to 348 (if the view
     * also accepts it) reopens it. If the card is visible and the text still fits, no branch runs.
     */
    override fun onTextChanged(textCharSequence: CharSequence) {
        when {
            isTextCannotBeAddForBackgroundCard(textCharSequence) -> {
                view.animateOutBackgroundCardList()
                if (isAnswerBackgroundCardVisible) {
                    isAnswerBackgroundCardVisible = false
                    view.animateInBottomBar()
                    view.animateOutBackgroundCard()
                    view.setTextToComposer()
                    showAttachmentIfNeeded()
                    isAnswerBackgroundCardCanBeRestored = true
                }
            }
            canTextBeAddedAfterCardWasClosed(textCharSequence) -> {
                isAnswerBackgroundCardCanBeRestored = false
                showBackgroundCard()
            }
            canShowBackgroundCardList() -> {
                view.animateInBackgroundCardList()
            }
        }
        view.updateSendIconState()
    }

    override fun isAnswerHasBackground(): Boolean {
        return isAnswerBackgroundCardVisible
    }

    private fun canShowBackgroundCardList(): Boolean {
        return !isAnswerBackgroundCardVisible
    }

    private fun canTextBeAddedAfterCardWasClosed(textCharSequence: CharSequence): Boolean {
        return canOfferBackgroundCard(textCharSequence) && isAnswerBackgroundCardCanBeRestored
    }

    private fun isTextCannotBeAddForBackgroundCard(textCharSequence: CharSequence): Boolean {
        return !canOfferBackgroundCard(textCharSequence)
    }

    /**
     * The view is only asked when the text is shorter than MAX_ANSWER_LENGTH.
     */
    private fun canOfferBackgroundCard(textCharSequence: CharSequence): Boolean {
        return textCharSequence.length < MAX_ANSWER_LENGTH && view.canShowTextInBackgroundCard(textCharSequence)
    }

    private fun showBackgroundCard() {
        if (isAnswerBackgroundCardVisible) return
        if (isAnswerContainsAttachment) {
            view.animateOutAttachment()
        }
        val delay = if (isAnswerContainsAttachment) ATTACHMENT_CLOSE_ANIMATION_DURATION else NO_DELAY
        view.showWithDelay({
            view.animateOutBottomBar()
            view.animateDownBackgroundCardList()
            // The visible flag is set only inside the delayed callback, so two calls before it
            // fires each schedule one; this check keeps the card from animating in twice.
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
        private const val MAX_ANSWER_LENGTH = 349
        private const val ATTACHMENT_CLOSE_ANIMATION_DURATION = 375
        private const val NO_DELAY = 0
    }
}
