/*
 * Declares, as a nested View interface, what the thread chatting screen must offer: loading
 * indicators, setting, appending, inserting and replacing item lists, owner and anonymity display,
 * errors, and notices for sent questions and answers. Only signatures are given, with no order of
 * calls enforced here.
 */
package com.evverel.thread.chatting

import androidx.annotation.StringRes

import com.evverel.model.domain.user.User
import com.evverel.thread.ThreadItemInterface

interface ThreadChattingContract {
    interface View {
        fun showLoading()

        fun hideLoading()

        fun applyThreadItems(items: List<ThreadItemInterface>)

        fun applyMyQuestionsItems(items: List<ThreadItemInterface>)

        fun setBlurBackground(faceImage: String)

        fun displayAnonymityState(isAnonymous: Boolean)

        fun showError(@StringRes messageResId: Int)

        fun onQuestionSent()

        fun onAnswerSent(qid: String)

        fun startRecentPostChecker()

        fun stopRecentPostChecker()

        fun appendThreadItems(items: List<ThreadItemInterface>)

        fun insertThreadItems(items: List<ThreadItemInterface>)

        fun insertInboxThreadItems(inboxItems: List<ThreadItemInterface>)

        fun replaceThreadItems(items: List<ThreadItemInterface>)

        fun trySelectFirstInboxItem()

        fun tryShowThreadWasRemovedDialog()

        fun applyThreadOwner(user: User)
    }
}
