/*
 * Keeps an inbox list of questions whose deletion can be undone. A deleted question leaves the
 * adapter at once and a snackbar offers undo. The delete is broadcast and sent to the server only
 * when the snackbar goes away without its action. While the snackbar is up, list refreshes wait in
 * refreshRunnable, which runs after undo or after the delete request answers. A receiver,
 * registered on view setup and unregistered in onDestroyView, updates the list when answers,
 * threads or questions change elsewhere. Subclasses supply the adapter, the empty-state type and
 * the reload.
 */
package com.evverel.communication.inbox.ui.fragment

import android.view.View
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.answer.receiver.SimpleWallItemReceiver
import com.evverel.answer.receiver.WallItemBroadcastReceiver
import com.evverel.answering.unfinished.UnfinishedAnswersManager
import com.evverel.communication.inbox.ui.adapter.QuestionAdapterActions
import com.evverel.core.view.EmptyStateHolder
import com.evverel.model.domain.inbox.Question
import com.evverel.network.error.APIError
import com.evverel.network.request.FetchInboxRequest
import com.evverel.network.request.question.DeleteQuestionRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.UiAvailabilityChecker
import com.evverel.network.response.UiNetworkActionCallback
import com.evverel.push.TabBarNotificationManager
import com.evverel.util.DimenUtils
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject

abstract class CoreQuestionInboxListFragment : CoreInboxListFragment() {

    private val answerReceiver: WallItemBroadcastReceiver = WallItemPublishReceiver()
    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    private val unfinishedAnswersManager: UnfinishedAnswersManager by inject()

    private var snackbar: Snackbar? = null
    private lateinit var emptyStateHolder: EmptyStateHolder
    /**
     * Reload saved while the undo snackbar is shown. It sets itself back to null when run, and a
     * later refresh overwrites an earlier one that has not run yet.
     */
    private var refreshRunnable: Runnable? = null

    override fun initializeViewsAndComponents(view: View) {
        answerReceiver.register(activity)
        setupEmptyStateHolder(view)
    }

    override fun onDestroyView() {
        answerReceiver.unregister(activity)
        super.onDestroyView()
    }

    /**
     * A visible snackbar defers the reload until undo is tapped or the delete request returns;
     * otherwise the reload runs now.
     */
    override fun refreshList(ignoreCache: Boolean) {
        if (snackbar?.isShown == true) {
            refreshRunnable = Runnable {
                reloadData(ignoreCache)
                refreshRunnable = null
            }
        } else {
            reloadData(ignoreCache)
        }
    }

    fun showEmptyState() {
        // The empty view takes the list height minus the pixels returned for 130 dips. If that
        // call returns 260 and the list is 1000 px tall, the view is 740 px.
        emptyStateHolder.setHeight(recyclerView.height - DimenUtils.dipsToIntPixels(130f))
        emptyStateHolder.show(R.string.notifications_empty_paragraph_1, R.string.notifications_empty_paragraph_2)
    }

    fun hideEmptyState() {
        emptyStateHolder.hide()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Dismissing here sends DISMISS_EVENT_MANUAL, so leaving the tab commits any pending
        // deletion.
        if (snackbar?.isShown == true && !isVisibleToUser) {
            snackbar?.dismiss()
        }
    }

    private fun setupEmptyStateHolder(view: View) {
        emptyStateHolder = EmptyStateHolder(view, emptyType)
    }

    abstract val adapter: QuestionAdapterActions
    abstract val emptyType: EmptyStateHolder.EmptyType
    abstract fun reloadData(ignoreCache: Boolean)

    /**
     * The question is only hidden in the adapter, so undo can bring it back. Each call replaces
     * the snackbar field with a new snackbar.
     */
    fun deleteInboxQuestion(question: Question) {
        adapter.removeQuestionTemporary(question)
        checkIfEmptyStateNeeded()
        snackbar = Snackbar
                .make(activity.findViewById(R.id.mainCoordinator), R.string.misc_messages_question_deleted, Snackbar.LENGTH_LONG)
                .apply {
                    view.setBackgroundResource(ThemeUtils.getInstance().getColorForCurrentTheme())
                    setActionTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    setAction(R.string.misc_messages_undo, UndoAction())
                    show()
                }
        // Tapping undo dismisses with DISMISS_EVENT_ACTION, which is not in the list below, so no
        // request is sent. A newer snackbar ends this one with DISMISS_EVENT_CONSECUTIVE, which
        // commits the earlier deletion.
        snackbar?.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                // The question is deleted for real only when the snackbar went away without undo
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT || event == Snackbar.Callback.DISMISS_EVENT_MANUAL || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE || event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                    deleteQuestion(question)
                    unfinishedAnswersManager.cancelUnfinishedAnswersJobIfNeeded(question.qid)
                }
            }
        })
    }

    private fun deleteQuestion(question: Question) {
        WallItemBroadcastReceiver.notifyQuestionRemoved(activity, question.qid)
        DeleteQuestionRequest(question.qid, question.type, getQuestionDeleteCallback()).execute()
    }

    private fun getQuestionDeleteCallback(): NetworkActionCallback<ResponseOk> {
        val checker: UiAvailabilityChecker = UiAvailabilityChecker(this)
        // On success and on error alike, the deferred refresh, tab badge and empty state are
        // updated. Only an error also shows a toast.
        return UiNetworkActionCallback(checker) { wrapper ->
            val error: APIError? = wrapper.error
            if (error != null) {
                showToastMessage(error.errorMessageResource)
            }
            startRefreshRunnableIfNeed()
            tabBarNotificationManager.update()
            checkIfEmptyStateNeeded()
        }
    }

    private fun startRefreshRunnableIfNeed() {
        // A null snackbar gives null == false, which is false, so a refresh runs only once a
        // snackbar exists and is no longer shown.
        if (snackbar?.isShown == false && refreshRunnable != null) {
            view?.post(refreshRunnable)
        }
    }

    fun checkIfEmptyStateNeeded() {
        if (adapter.isEmpty) {
            showEmptyState()
        } else {
            emptyStateHolder.hide()
        }
    }

    private inner class WallItemPublishReceiver : SimpleWallItemReceiver() {
        override fun onAnswerPublished(questionId: String) {
            // The answered question is removed locally, and only the cache is invalidated, without
            // a reload.
            adapter.removeQuestionWithId(questionId)
            FetchInboxRequest.invalidateCache()
            tabBarNotificationManager.update()
        }

        override fun onAnswerRemoved(questionId: String) {
            FetchInboxRequest.invalidateCache()
            // A position of -1 means the question is not in this list, so the list reloads and
            // skips the cache.
            if (adapter.findItemPosition(questionId) != -1) {
                adapter.removeQuestionWithId(questionId)
            } else {
                reloadData(true)
            }
            tabBarNotificationManager.update()
        }

        override fun onThreadRemoved(threadId: String) {
            // A thread id cannot be matched to rows here, so the list always reloads.
            FetchInboxRequest.invalidateCache()
            reloadData(true)
            tabBarNotificationManager.update()
        }

        override fun onQuestionRemoved(questionId: String) {
            if (adapter.findItemPosition(questionId) != -1) {
                adapter.removeQuestionWithId(questionId)
            }
            checkIfEmptyStateNeeded()
        }
    }

    private inner class UndoAction : View.OnClickListener {
        override fun onClick(v: View) {
            // This puts the hidden question back. A refresh that was deferred while the snackbar
            // was up runs now, because the delete callback will never fire.
            adapter.undoQuestionDelete()
            checkIfEmptyStateNeeded()
            if (refreshRunnable != null) {
                view?.post(refreshRunnable)
            }
        }
    }
}
