/*
 * Serves as the base for inbox lists of questions in which deleting a question is undoable: the
 * item leaves the adapter at once, but the server delete runs only when the undo snackbar is
 * dismissed by anything other than its action. While that snackbar is visible, refresh requests
 * are held as a runnable, which runs after undo or after the delete request finishes. A broadcast
 * receiver, registered when views are set up and unregistered in onDestroyView, keeps the list in
 * step with answer, thread and question removal events. Subclasses supply the adapter, the
 * empty-state type and the data loading.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.view.EmptyStateHolder
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.answering.unfinished.UnfinishedAnswersManager
import com.evverel.features.communication.inbox.ui.adapter.QuestionAdapterActions
import com.evverel.model.domain.inbox.Question
import com.evverel.network.request.FetchInboxRequest
import com.evverel.network.request.question.DeleteQuestionRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.UiAvailabilityChecker
import com.evverel.network.utils.UiNetworkActionCallback
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.util.DimenUtils
import com.evverel.util.log.Logger
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject

abstract class CoreQuestionInboxListFragment : CoreInboxListFragment() {

    /**
     * Registered in initializeViewsAndComponents and unregistered in onDestroyView, so it only
     * receives events while the view exists.
     */
    private val answerReceiver: WallItemBroadcastReceiver = WallItemPublishReceiver()
    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    private val unfinishedAnswersManager: UnfinishedAnswersManager by inject()
    private lateinit var emptyStateHolder: EmptyStateHolder
    private var snackbar: Snackbar? = null
    /**
     * Holds at most one deferred reload; a later refreshList call while the snackbar shows
     * replaces it, so only the latest refresh flag is kept.
     */
    private var refreshRunnable: Runnable? = null

    abstract fun getEmptyType(): EmptyStateHolder.EmptyType?
    abstract fun getAdapter(): QuestionAdapterActions

    abstract fun reloadData(refresh: Boolean)

    override fun initializeViewsAndComponents(view: View) {
        answerReceiver.register(activity)
        setupEmptyStateHolder(view)
    }

    override fun onDestroyView() {
        answerReceiver.unregister(activity)
        super.onDestroyView()
    }

    override fun refreshList(refresh: Boolean) {
        // This is null when no snackbar was ever created, which takes the else branch and reloads
        // immediately.
        val isSnackbarShown = snackbar?.isShown
        if (isSnackbarShown == true) {
            // Postpone the reload while the undo snackbar is visible
            refreshRunnable = Runnable {
                reloadData(refresh)
                // Clearing the field after the reload runs keeps the undo action or the delete
                // callback from running it again.
                refreshRunnable = null
            }
        } else {
            Logger.d("InboxLogger", "CoreQuestionInboxListFragment: refreshList 2")
            reloadData(refresh)
        }
    }

    fun showEmptyState() {
        // The empty state is sized to the recycler's height minus 130 dips.
        emptyStateHolder.setHeight(getRecyclerView().height - DimenUtils.dipsToIntPixels(130f))
        emptyStateHolder.show(R.string.notifications_empty_paragraph_1, R.string.notifications_empty_paragraph_2)
    }

    fun hideEmptyState() {
        emptyStateHolder.hide()
    }

    @Deprecated("setUserVisibleHint() is deprecated")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Dismissing here ends with a manual dismiss event, which commits the pending delete
        // instead of keeping it open for undo.
        if (snackbar?.isShown == true && !isVisibleToUser) {
            snackbar!!.dismiss()
        }
    }

    private fun setupEmptyStateHolder(view: View) {
        // Must run before any empty-state call, because emptyStateHolder is lateinit and would
        // throw if it were read earlier.
        emptyStateHolder = EmptyStateHolder(view, getEmptyType(), localStorageLazy.value.getLoggedInUserId())
    }

    fun deleteInboxQuestion(question: Question) {
        // Only the local list changes here; the question can still be restored until the
        // snackbar's dismissal decides.
        getAdapter().removeQuestionTemporary(question)
        checkIfEmptyStateNeeded()
        snackbar = Snackbar.make(activity.findViewById(R.id.mainCoordinator), R.string.misc_messages_question_deleted, Snackbar.LENGTH_LONG)
        snackbar!!.view.setBackgroundResource(ThemeUtils.getInstance().colorForCurrentTheme)
        snackbar!!.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        snackbar!!.setAction(R.string.misc_messages_undo, UndoAction()).show()
        snackbar!!.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                // Timeout, swipe, manual dismiss, or a newer snackbar replacing this one commits
                // the delete. Pressing undo dismisses with the action event and keeps the question.
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT || event == Snackbar.Callback.DISMISS_EVENT_MANUAL || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE || event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                    deleteQuestion(question)
                    // The unfinished-answer job is cancelled only on the committing branch, so an
                    // undone delete leaves it running.
                    unfinishedAnswersManager.cancelUnfinishedAnswersJobIfNeeded(question.qid)
                }
            }
        })
    }

    private fun deleteQuestion(question: Question) {
        // Removal is broadcast before the server request starts, not after it succeeds.
        WallItemBroadcastReceiver.notifyQuestionRemoved(activity, question.qid)
        DeleteQuestionRequest(question.qid, question.type, questionDeleteCallback).execute()
    }

    /**
     * Each access builds a new callback. On completion it shows any error as a toast, runs a
     * deferred reload, updates the tab bar and rechecks the empty state.
     */
    private val questionDeleteCallback: NetworkActionCallback<ResponseOk>
        get() = UiNetworkActionCallback(UiAvailabilityChecker(this)) { result ->
            result.error?.let { showToastMessage(it.errorMessageResource) }
            startRefreshRunnableIfNeed()
            tabBarNotificationManager.update()
            checkIfEmptyStateNeeded()
        }

    private fun startRefreshRunnableIfNeed() {
        // A comparison with false excludes a null snackbar, and the reload is posted only once the
        // snackbar is gone; with no view, the runnable stays stored.
        if (snackbar?.isShown == false && refreshRunnable != null) {
            view?.post(refreshRunnable!!)
        }
    }

    fun checkIfEmptyStateNeeded() {
        if (getAdapter().isEmpty()) {
            showEmptyState()
        } else {
            emptyStateHolder.hide()
        }
    }

    private inner class UndoAction : View.OnClickListener {
        override fun onClick(v: View) {
            // Undo restores the question and then runs any reload that was deferred while the
            // snackbar was visible.
            getAdapter().undoQuestionDelete()
            checkIfEmptyStateNeeded()

            if (refreshRunnable != null) {
                view?.post(refreshRunnable!!)
            }
        }
    }

    private inner class WallItemPublishReceiver : SimpleWallItemReceiver() {
        override fun onAnswerPublished(questionId: String) {
            getAdapter().removeQuestionWithId(questionId)
            // The cache is invalidated so the next inbox fetch doesn't return the published
            // question again.
            FetchInboxRequest.invalidateCache()
            tabBarNotificationManager.update()
        }

        override fun onAnswerRemoved(questionId: String) {
            FetchInboxRequest.invalidateCache()

            // A question already in this list is removed locally; otherwise the whole list
            // reloads.
            if (getAdapter().findItemPosition(questionId) != RecyclerView.NO_POSITION) {
                getAdapter().removeQuestionWithId(questionId)
            } else {
                reloadData(true)
            }

            tabBarNotificationManager.update()
        }

        override fun onThreadRemoved(threadId: String) {
            FetchInboxRequest.invalidateCache()
            reloadData(true)
            tabBarNotificationManager.update()
        }

        override fun onQuestionRemoved(questionId: String) {
            // Unknown ids are ignored, but the empty state is still rechecked.
            if (getAdapter().findItemPosition(questionId) != RecyclerView.NO_POSITION) {
                getAdapter().removeQuestionWithId(questionId)
            }
            checkIfEmptyStateNeeded()
        }
    }
}
