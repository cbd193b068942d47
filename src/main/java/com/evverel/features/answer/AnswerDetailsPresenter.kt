/*
 * Drives the answer-details screen through a chain of asynchronous loads: first the question, then
 * the profile of the given user or the answer's author, then likers and, when rewards are enabled,
 * rewarders. The profile callback builds answerHeader and sets isInit, which the update handlers
 * check before they touch the header. Each list callback redraws the active tab, or redraws with
 * the header when the active tab's list is still empty. Any load failure hides the spinner, shows
 * the error and closes the view. destroyView sets view to null, so every view call is null-safe.
 */
package com.evverel.features.answer

import com.evverel.features.answer.builder.AnswerDetailsListBuilder
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.answer.data.AnswerHeader
import com.evverel.features.answer.repository.AnswerDetailsRepository
import com.evverel.features.answer.state.tab.AnswerDetailsTabState
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class AnswerDetailsPresenter(
        private var view: AnswerDetailsContract.View?,
        private val listBuilder: AnswerDetailsListBuilder,
        private val repository: AnswerDetailsRepository,
        private val tabState: AnswerDetailsTabState,
        private val isRewardEnabled: Boolean,
        private val currentUserId: String) : AnswerDetailsContract.Presenter {

    /**
     * Overwritten by loadQuestion before any callback runs. A null value is replaced by the
     * answer's author once the question arrives.
     */
    private var userId: String? = ""
    private var questionId: String = ""
    /**
     * Assigned only in ProfileLoadedCallback. Reading it before that throws
     * UninitializedPropertyAccessException, which is why the handlers check isInit first.
     */
    private lateinit var answerHeader: AnswerHeader
    private var isInit = false

    /**
     * Ignores updatedAnswer and reruns the whole chain with the stored ids, so the header and
     * lists are rebuilt from fresh server data.
     */
    override fun onSecretAnswerUnlocked(updatedAnswer: Answer) {
        repository.loadQuestion(questionId, userId, QuestionLoadedCallback())
    }

    /**
     * The ids are stored before the request because every callback in the chain reads them.
     */
    override fun loadQuestion(questionId: String, userId: String?) {
        view?.showRefreshing()
        this.questionId = questionId
        this.userId = userId
        repository.loadQuestion(questionId, userId, QuestionLoadedCallback())
    }

    override fun onRewardsClick() {
        tabState.activateRewardsTab()
        showListWithHeader()
    }

    override fun onLikesClick() {
        tabState.activateLikesTab()
        showListWithHeader()
    }

    /**
     * Pages only the active tab, and only while the repository reports more pages. Passing
     * forceRebuild false makes the callback draw just the built page through showList.
     */
    override fun loadMore() {
        when {
            // userId is non-null here once the question has loaded, because the question callback
            // replaces a null with the author.
            tabState.isLikesTabActive() && repository.hasMoreLikers() -> repository.loadLikers(userId!!, questionId, LikersListLoadedCallback(false))
            tabState.isRewardsTabActive() && repository.hasMoreRewarders() -> repository.loadRewarders(questionId, RewarderListLoadedCallback(false))
        }
    }

    /**
     * Skipped while a likers request is running, so forced reloads don't overlap. The forced
     * callback then redraws with the header.
     */
    override fun onAnswerLiked(questionId: String) {
        if (isInit && questionId == answerHeader.question.getItemId() && !repository.isLikersLoading()) {
            view?.showRefreshing()
            repository.loadLikersForce(userId!!, questionId, LikersListLoadedCallback(true))
        }
    }

    override fun onUserUpdated(userId: String, follow: Boolean) {
        if (isReadyToUpdate()) {
            repository.onUserUpdated(userId, follow)
            showListWithHeader()
        }
    }

    /**
     * A blocked user is dropped from the cached lists the same way as a removed one.
     */
    override fun onUserBlocked(userId: String) {
        if (isReadyToUpdate()) {
            repository.onUserRemoved(userId)
            showListWithHeader()
        }
    }

    override fun onUserRemoved(userId: String) {
        if (isReadyToUpdate()) {
            repository.onUserRemoved(userId)
            showListWithHeader()
        }
    }

    override fun onAnswerRemoved(questionId: String) {
        if (isReadyToUpdate() && questionId == answerHeader.question.getItemId()) {
            view?.close()
        }
    }

    /**
     * Patches the header first so the new coins show at once. For example, 0 coins sets
     * rewardedByMe to false and 5 sets it to true. When rewards are enabled, it then refetches the
     * rewarders.
     */
    override fun updateAnswerRewardsWithId(questionId: String, rewardCoins: Int) {
        if (isInit && questionId == answerHeader.question.getItemId() && !repository.isRewardersLoading()) {
            answerHeader.question.answer.rewardCoins = rewardCoins
            answerHeader.question.answer.rewardedByMe = rewardCoins > 0
            showListWithHeader()

            if (isRewardEnabled) {
                view?.showRefreshing()
                repository.loadRewardersForce(questionId, RewarderListLoadedCallback(true))
            }
        }
    }

    override fun destroyView() {
        view = null
    }

    /**
     * Every load failure ends the screen instead of leaving a partial list.
     */
    private fun onError(e: APIError?) {
        view?.hideRefreshing()
        view?.showMessage(e)
        view?.close()
    }

    inner class QuestionLoadedCallback : NetworkActionCallback<QuestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<QuestionsResponse>) {
            // An empty question list counts as a failure, and onError then receives a null error.
            if (response.error == null && response.result != null && !response.result.questions.isEmpty()) {
                val question = response.result.questions[0]
                val anotherShoutoutAnswer = response.result.anotherShoutoutAnswer
                // Without a given user, the answer's author is used
                userId = userId ?: question.answer.author
                repository.loadProfile(userId!!, ProfileLoadedCallback(question, anotherShoutoutAnswer))
            } else {
                onError(response.error)
            }
        }
    }

    inner class ProfileLoadedCallback(private val question: WallQuestion,
                                      private val anotherShoutoutAnswer: WallQuestion?) : NetworkActionCallback<UserResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<UserResponse>) {
            val error = response.error
            if (error == null && response.result != null) {
                answerHeader = AnswerHeader(response.result.user, question, anotherShoutoutAnswer)
                // isInit is set only after answerHeader is assigned, so the guarded handlers never
                // see a missing header. Likers and rewarders then load in parallel with
                // forceRebuild true.
                isInit = true
                repository.loadLikers(userId!!, questionId, LikersListLoadedCallback(true))
                if (isRewardEnabled) {
                    repository.loadRewarders(questionId, RewarderListLoadedCallback(true))
                }
            } else {
                onError(error)
            }
        }
    }

    inner class LikersListLoadedCallback(private val forceRebuild: Boolean) : AnswerDetailsRepository.OnLikersLoadedCallback {
        override fun onLikersLoaded(users: List<AnswerDetailsListData>) {
            view?.hideRefreshing()
            // If the rewards tab is active but has no rewarders yet, the likers arrival still
            // draws the header. This also covers the case where rewards are disabled and rewarders
            // never load.
            when {
                tabState.isLikesTabActive() -> newItemLoaded(forceRebuild, users)
                tabState.isRewardsTabActive() && repository.getRewardersList().isEmpty() -> showListWithHeader()
            }
        }

        override fun onLikersLoadError(e: APIError?) {
            onError(e)
        }
    }

    inner class RewarderListLoadedCallback(private val forceRebuild: Boolean) : AnswerDetailsRepository.OnRewardersLoadedCallback {
        override fun onRewardersLoaded(answerRewarders: List<AnswerRewarder>) {
            view?.hideRefreshing()
            when {
                // This mirrors the likers callback: the first list to arrive draws the header even
                // if the other tab is active.
                tabState.isRewardsTabActive() -> newItemLoaded(forceRebuild, answerRewarders)
                tabState.isLikesTabActive() && repository.getLikersList().isEmpty() -> showListWithHeader()
            }
        }

        override fun onRewardersLoadError(e: APIError?) {
            onError(e)
        }
    }

    /**
     * With forceRebuild true, the header and the whole cached tab list are redrawn. With false,
     * only the newly loaded items are built and shown.
     */
    private fun newItemLoaded(forceRebuild: Boolean, list: List<AnswerDetailsListData>) {
        if (forceRebuild) {
            showListWithHeader()
        } else {
            val builtList = listBuilder.buildList(list, repository.hasLikersOrRewardes(), tabState, isAnswerOwner())
            view?.showList(builtList, canShowRewardAmount())
        }
    }

    private fun showListWithHeader() {
        // The rewarders list is used whenever the likes tab is not active.
        val tabList = if (tabState.isLikesTabActive()) repository.getLikersList() else repository.getRewardersList()
        val builtList = listBuilder.buildListWithHeader(answerHeader, tabList, repository.hasLikersOrRewardes(), tabState, isAnswerOwner())
        view?.showListWithHeader(builtList, canShowRewardAmount())
    }

    private fun isAnswerOwner() = currentUserId == answerHeader.question.answer.author

    /**
     * Outside updates wait until no list request is in flight, so they don't edit lists that are
     * still being filled.
     */
    private fun isReadyToUpdate() = isInit && !repository.isLikersLoading() && !repository.isRewardersLoading()

    /**
     * Reward amounts are visible only to the answer's author or to a user who has rewarded it.
     */
    private fun canShowRewardAmount(): Boolean {
        return isAnswerOwner() || repository.isUserRewardedAnswer(currentUserId)
    }

}
