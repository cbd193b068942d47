/*
 * Defines the two sides of the thread chatting screen. View takes list updates for thread, inbox
 * and my-question items, loading and error state, anonymity display, and the recent-post checker's
 * start and stop. Presenter takes lifecycle calls, sending questions and answers, paging, polling
 * for recent posts, and anonymity changes.
 */
package com.evverel.features.thread.chatting

import androidx.annotation.StringRes
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadQuestion
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

interface ThreadChattingContract {

    interface View {

        fun setBlurBackground(backgroundUrl: String)

        fun onQuestionSent()

        fun onAnswerSent(questionId: String)

        fun showError(@StringRes stringId: Int)

        fun showLoading()

        fun hideLoading()

        fun applyThreadItems(items: List<ThreadItemInterface>)

        fun insertInboxThreadItems(items: List<ThreadItemInterface>)

        fun appendThreadItems(items: List<ThreadItemInterface>)

        fun insertThreadItems(items: List<ThreadItemInterface>)

        fun replaceThreadItems(items: List<ThreadItemInterface>)

        fun applyMyQuestionsItems(items: List<ThreadItemInterface>)

        fun applyThreadOwner(user: User)

        fun stopRecentPostChecker()

        fun startRecentPostChecker()

        fun displayAnonymityState(isAnonymous: Boolean)

        fun trySelectFirstInboxItem()

        fun tryShowThreadWasRemovedDialog()
    }

    interface Presenter {

        fun init()

        fun destroy()

        fun sendThreadTextAnswer(question: WallQuestion, answer: String, item: ThreadChattingItem?)

        fun sendThreadQuestion(threadQuestion: ThreadQuestion, isAnonymous: Boolean)

        /**
         * These take ThreadChattingItem, the type the adapter's getOldestItem,
         * getNewestItemWithAnswer and getNewestInboxItem return. loadRecentInboxPosts accepts
         * null, matching getNewestInboxItem's nullable result.
         */
        fun loadMoreThreadItems(oldestLoadedItem: ThreadChattingItem)

        fun loadRecentPosts(item: ThreadChattingItem)

        fun loadRecentInboxPosts(item: ThreadChattingItem?)

        fun onQuestionSent()

        fun changeAnonymityState(isAnonymous: Boolean)
    }
}
