/*
 * Loads a question, a user's profile and the answer's likers and rewarders, and drives the answer
 * details view with the result. loadQuestion starts a chain of callbacks: the question callback
 * settles the user id and requests the profile, and the profile callback builds the header, sets
 * isInit and starts the likers load and, if rewards are enabled, the rewarders load. The tab state
 * picks which repository list is shown. Outside events are ignored until isInit is set and while a
 * relevant list load is running. Any load error closes the view.
 */
package com.evverel.answer

import com.evverel.answer.builder.AnswerDetailsListBuilder
import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.answer.data.AnswerHeader
import com.evverel.answer.repository.AnswerDetailsRepository
import com.evverel.answer.state.tab.AnswerDetailsTabState
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper

class AnswerDetailsPresenter(
    private var view: AnswerDetailsContract.View?,
    private val listBuilder: AnswerDetailsListBuilder,
    private val repository: AnswerDetailsRepository,
    private val tabState: AnswerDetailsTabState,
    private val isRewardEnabled: Boolean,
    private val currentUserId: String,
) : AnswerDetailsContract.Presenter {
    private lateinit var answerHeader: AnswerHeader
    private var isInit: Boolean = false
    /**
     * questionId and userId are copied in loadQuestion and reused by every later reload and page
     * request.
     */
    private var questionId: String = ""
    private var userId: String? = ""

    /**
     * Reruns the whole question, profile and list chain with the stored ids, without showing the
     * refresh indicator.
     */
    override fun onSecretAnswerUnlocked(updatedAnswer: Answer) {
        repository.loadQuestion(questionId, userId, QuestionLoadedCallback())
    }

    override fun loadQuestion(
        questionId: String,
        userId: String?,
    ) {
        view?.run {
            showRefreshing()
        }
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
     * Requests a further page only for the active tab, and only when the repository reports more;
     * forceRebuild false means the result is shown without the header.
     */
    override fun loadMore() {
        when {
            tabState.isLikesTabActive() && repository.hasMoreLikers() -> {
                repository.loadLikers(userId!!, questionId, LikersListLoadedCallback(false))
            }
            tabState.isRewardsTabActive() && repository.hasMoreRewarders() -> {
                repository.loadRewarders(questionId, RewarderListLoadedCallback(false))
            }
        }
    }

    override fun onAnswerLiked(questionId: String) {
        // Returns early because answerHeader is unset until the profile has loaded.
        if (!isInit) {
            return
        }
        // A like on another answer, or one arriving while likers are already loading, is ignored.
        if (questionId == answerHeader.question.itemId && !repository.isLikersLoading()) {
            view?.showRefreshing()
            repository.loadLikersForce(userId!!, questionId, LikersListLoadedCallback(true))
        }
    }

    override fun onUserUpdated(
        userId: String,
        isFollowing: Boolean,
    ) {
        // While either list is loading the event is dropped, so the repository change is not
        // applied at all.
        if (isReadyToUpdate()) {
            repository.onUserUpdated(userId, isFollowing)
            showListWithHeader()
        }
    }

    /**
     * Blocking is handled the same way as removal, through the repository's removal handler.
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
        if (isReadyToUpdate()) {
            if (questionId == answerHeader.question.itemId) {
                view?.close()
            }
        }
    }

    override fun updateAnswerRewardsWithId(
        questionId: String,
        rewardedCoins: Int,
    ) {
        if (!isInit) {
            return
        }
        if (questionId == answerHeader.question.itemId && !repository.isRewardersLoading()) {
            // The header's answer is updated locally first so the new total shows at once; for
            // example 5 coins sets rewardedByMe to true and 0 sets it to false.
            answerHeader.question.answer.rewardCoins = rewardedCoins
            answerHeader.question.answer.rewardedByMe = rewardedCoins > 0
            showListWithHeader()
            if (isRewardEnabled) {
                view?.run {
                    showRefreshing()
                }
                repository.loadRewardersForce(questionId, RewarderListLoadedCallback(true))
            }
        }
    }

    override fun destroyView() {
        // Later callbacks still run but reach no view, since every view call goes through the
        // nullable reference.
        view = null
    }

    /**
     * Every load failure hides the indicator, shows the error and then closes the screen, so it is
     * not left half-loaded.
     */
    private fun onError(error: APIError?) {
        view?.run {
            hideRefreshing()
        }
        view?.run {
            showMessage(error)
        }
        view?.run {
            close()
        }
    }

    /**
     * With forceRebuild the passed data is ignored and the header plus the active tab's full
     * repository list are rebuilt; otherwise only the passed items are built and shown without the
     * header.
     */
    private fun newItemLoaded(
        forceRebuild: Boolean,
        listData: List<AnswerDetailsListData>?,
    ) {
        if (forceRebuild) {
            showListWithHeader()
        } else {
            val list =
                listBuilder.buildList(
                    listData,
                    repository.hasLikersOrRewardes(),
                    tabState,
                    isAnswerOwner(),
                )
            view?.showList(list, canShowRewardAmount())
        }
    }

    private fun showListWithHeader() {
        // Any state other than the likes tab falls back to the rewarders list.
        val listData = if (tabState.isLikesTabActive()) repository.likersList else repository.rewardersList
        val list =
            listBuilder.buildListWithHeader(
                answerHeader,
                listData,
                repository.hasLikersOrRewardes(),
                tabState,
                isAnswerOwner(),
            )
        view?.showListWithHeader(list, canShowRewardAmount())
    }

    /**
     * Reads answerHeader, so this and canShowRewardAmount may only run after the profile has
     * loaded.
     */
    private fun isAnswerOwner(): Boolean = currentUserId == answerHeader.question.answer.author

    private fun isReadyToUpdate(): Boolean = isInit && !repository.isLikersLoading() && !repository.isRewardersLoading()

    /**
     * Reward amounts are shown to the answer's author or to a user the repository reports as
     * having rewarded it.
     */
    private fun canShowRewardAmount(): Boolean = isAnswerOwner() || repository.isUserRewardedAnswer(currentUserId)

    inner class QuestionLoadedCallback : NetworkActionCallback<QuestionsResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<QuestionsResponse>) {
            // Only the first returned question is used, cast to WallQuestion; an empty list is
            // handled as an error with whatever error the response carries.
            if (response.error == null && response.result != null && !response.result!!.questions.isEmpty()) {
                val question = response.result!!.questions[0] as WallQuestion
                val anotherShoutoutAnswer = response.result!!.anotherShoutoutAnswer
                // Without a given user id, the answer's author is used
                userId = userId ?: question.answer.author
                // The question and the extra shoutout answer are carried forward so the header can
                // be built once the profile arrives.
                repository.loadProfile(userId!!, ProfileLoadedCallback(question, anotherShoutoutAnswer))
            } else {
                onError(response.error)
            }
        }
    }

    inner class LikersListLoadedCallback(
        private val forceRebuild: Boolean,
    ) : AnswerDetailsRepository.OnLikersLoadedCallback {
        override fun onLikersLoaded(users: List<AnswerDetailsListData>) {
            view?.hideRefreshing()
            // When the rewards tab is active but has no rewarders, the header list is rebuilt so
            // it reflects the new hasLikersOrRewardes result.
            if (tabState.isLikesTabActive()) {
                newItemLoaded(forceRebuild, users)
            } else if (tabState.isRewardsTabActive() && repository.rewardersList.isEmpty()) {
                showListWithHeader()
            }
        }

        override fun onLikersLoadError(error: APIError?) {
            onError(error)
        }
    }

    inner class ProfileLoadedCallback(
        private val question: WallQuestion,
        private val anotherShoutoutAnswer: WallQuestion?,
    ) : NetworkActionCallback<UserResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<UserResponse>) {
            if (response.error == null && response.result != null) {
                answerHeader = AnswerHeader(response.result!!.user, question, anotherShoutoutAnswer)
                // isInit is set before the list loads start, so outside events are still held back
                // by the loading checks in isReadyToUpdate.
                isInit = true
                // Both initial loads use forceRebuild true, so their first results redraw the
                // header and the list.
                repository.loadLikers(userId!!, questionId, LikersListLoadedCallback(true))
                if (isRewardEnabled) {
                    repository.loadRewarders(questionId, RewarderListLoadedCallback(true))
                }
            } else {
                onError(response.error)
            }
        }
    }

    inner class RewarderListLoadedCallback(
        private val forceRebuild: Boolean,
    ) : AnswerDetailsRepository.OnRewardersLoadedCallback {
        override fun onRewardersLoaded(answerRewarders: List<AnswerRewarder>) {
            view?.hideRefreshing()
            if (tabState.isRewardsTabActive()) {
                newItemLoaded(forceRebuild, answerRewarders)
            } else if (tabState.isLikesTabActive() && repository.likersList.isEmpty()) {
                showListWithHeader()
            }
        }

        override fun onRewardersLoadError(error: APIError?) {
            onError(error)
        }
    }
}
