/*
 * Shows the answers to a shoutout the user sent, as a paginated list, with the presenter driving
 * the screen through the View callbacks below. newInstance stores the shoutout id and text as
 * arguments. onViewCreated builds the views, creates the presenter over a remote repository,
 * registers a broadcast receiver and requests the first page. The presenter then calls back into
 * showLoading, setAnswers, appendAnswers and the empty-view methods, and the adapter's near-end
 * callback asks it for more pages. Opening the answer composer sets a flag so that onResume
 * reloads the list once; onDestroyView tears down the presenter, the receiver and the binding in
 * that order.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.core.clickactions.OpenAnswerComposerAction
import com.evverel.core.fragment.BasePageFragment
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.FragmentSentShoutoutAnswersBinding
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.communication.inbox.repo.RemoteSentShoutoutAnswersRepository
import com.evverel.features.communication.inbox.ui.presenter.SentShoutoutAnswersContract
import com.evverel.features.communication.inbox.ui.presenter.SentShoutoutAnswersPresenter
import com.evverel.features.wall.WallAdapter
import com.evverel.features.wall.WallItem
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import org.koin.android.ext.android.inject

class SentShoutoutAnswersFragment : BasePageFragment(), SentShoutoutAnswersContract.View,
    SwipeRefreshLayout.OnRefreshListener, DeprecatedPaginatedAdapter.OnCloseToEndCallBack {

    private val localStorage: LocalStorage by inject()
    private val userManager: UserManager by inject()
    private val biTracker: ActionTrackerBI by inject()

    /**
     * The non-null getter throws between onDestroyView, which nulls the backing field, and the
     * next onCreateView.
     */
    private val viewBinding: FragmentSentShoutoutAnswersBinding get() = _viewBinding!!
    private var _viewBinding: FragmentSentShoutoutAnswersBinding? = null

    private lateinit var wallAdapter: WallAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var presenter: SentShoutoutAnswersContract.Presenter
    private lateinit var shoutoutId: String
    private lateinit var shoutoutText: String
    /**
     * Set when the answer composer is launched and cleared by onResume, so returning from the
     * composer reloads the list once.
     */
    private var shouldRefreshOnResume = false

    /**
     * Patches an unlocked secret answer in place instead of reloading the page. It acts only when
     * the question is in the adapter, is a WallQuestion and holds a different answer, which avoids
     * rebinding a row that is already current.
     */
    private val shoutoutAnswersBroadcastReceiver: WallItemBroadcastReceiver = object : SimpleWallItemReceiver() {
        override fun onSecretAnswerUnlocked(questionId: String, updatedAnswer: Answer) {
            val wallQuestion = wallAdapter.getItemById(questionId)?.questionItem
            if (wallQuestion is WallQuestion && wallQuestion.answer != updatedAnswer) {
                wallQuestion.answer = updatedAnswer
                wallAdapter.notifyItemById(questionId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = FragmentSentShoutoutAnswersBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        // setupLayout runs before this assignment, which is fine because the answer button reads
        // shoutoutId only when clicked. A missing argument throws here through !!.
        shoutoutId = requireArguments().getString(SHOUTOUT_ID)!!
        val repository = RemoteSentShoutoutAnswersRepository()
        presenter = SentShoutoutAnswersPresenter(shoutoutId, repository, this)
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view and the adapter it touches.
        shoutoutAnswersBroadcastReceiver.register(requireContext())
        loadFromStart()
    }

    private fun setupLayout(view: View) {
        initSwipeLayout(this)
        setupRecycler()
        // Also assigns the lateinit shoutoutText that the answer button's click handler passes to
        // the composer.
        setupQuestionText()
        setupEmptyView()
        setupAnswerButton()
    }

    private fun setupEmptyView() {
        viewBinding.emptyView.applyDescriptionText(R.string.inbox_outbox_empty_view_details_descriptions)
    }

    private fun setupQuestionText() {
        shoutoutText = requireArguments().getString(SHOUTOUT_TEXT)!!
        viewBinding.shoutoutTextView.text = shoutoutText
    }

    private fun setupAnswerButton() {
        // Text and listener are set only under this flag; showAnswerButton checks the same flag
        // before making the button visible.
        if (AppConfiguration.instance().isShoutoutAnswerQuestionButtonEnabled) {
            viewBinding.answerButton.text = getString(
                R.string.answer_the_question_holder,
                getString(R.string.wall_answer_this_question)
            )
            viewBinding.answerButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    activity?.let {
                        // The shoutout type is passed to the composer in lowercase form.
                        val typeShoutout = "SHOUTOUT_BOOST".lowercase()

                        OpenAnswerComposerAction(
                            shoutoutId,
                            shoutoutText,
                            typeShoutout,
                            userManager.user.uid,
                            userManager.user.fullName,
                            userManager.user.avatarThumbUrl,
                            TRACK_SOURCE
                        ).execute(it)
                        // Set only after the composer is launched, so the list is reloaded when
                        // the user comes back.
                        shouldRefreshOnResume = true
                        biTracker.sendActionToBI(TRACK_ACTION_SCREEN_NAME, TRACK_ACTION_ACTION)
                    }
                }
            })
        }
    }

    private fun setupRecycler() {
        wallAdapter = WallAdapter(requireContext(), localStorage).apply {
            setOnCloseToEndCallBack(this@SentShoutoutAnswersFragment)
        }

        linearLayoutManager = LinearLayoutManager(context)

        viewBinding.sentShoutoutAnswersRecycler.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = wallAdapter
        }

        linearLayoutManager.apply {
            isItemPrefetchEnabled = true
            // Asks the layout manager to prefetch six items ahead when the list is nested or
            // scrolled.
            initialPrefetchItemCount = 6
        }
    }

    private fun initSwipeLayout(listener: SwipeRefreshLayout.OnRefreshListener) {
        viewBinding.swipeContainer.apply {
            setOnRefreshListener(listener)
            ThemeUtils.applyColorScheme(this)
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        // post defers the change until the view is laid out. The lambda reads the nullable binding
        // because it may run after onDestroyView has cleared it.
        viewBinding.swipeContainer.post {
            _viewBinding?.swipeContainer?.isRefreshing = refreshing
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefreshOnResume) {
            // The flag is reset before refreshing, so a later resume without a new composer launch
            // does not reload again.
            shouldRefreshOnResume = false
            onRefresh()
        }
    }

    override fun onRefresh() {
        loadFromStart()
    }

    override fun showLoading() {
        setRefreshing(true)
    }

    override fun hideLoading() {
        setRefreshing(false)
    }

    override fun showError(resourceId: Int) {
        showToastMessage(resourceId, Toast.LENGTH_LONG)
    }

    override fun showAnswerButton() {
        if (AppConfiguration.instance().isShoutoutAnswerQuestionButtonEnabled) {
            viewBinding.answerButton.setVisible(true)
        }
    }

    private fun showToastMessage(resourceId: Int, duration: Int) {
        showToastMessage(getString(resourceId), duration)
    }

    private fun showToastMessage(message: String, duration: Int?) {
        // A null duration falls back to 0, which equals Toast.LENGTH_SHORT.
        Toast.makeText(activity, message, duration ?: 0).show()
    }

    override fun showShoutoutAuthor(author: User) {
        viewBinding.authorAvatar.apply {
            setPlaceholder(R.drawable.ic_empty_avatar)
            setImageUrl(author.avatarThumbUrl)
        }
        viewBinding.authorName.text = author.fullName
        viewBinding.authorContainer.visibility = View.VISIBLE
    }

    override fun setAnswers(items: List<WallItem>) {
        wallAdapter.setItems(items)
    }

    override fun appendAnswers(items: List<WallItem>) {
        wallAdapter.appendItems(items)
    }

    override fun showEmptyView() {
        // With nothing to scroll, the header is pinned so it cannot collapse over an empty screen.
        disableHeaderScroll()
        viewBinding.sentShoutoutAnswersRecycler.setVisible(false)
        viewBinding.emptyView.show()
    }

    override fun hideEmptyView() {
        enableHeaderScroll()
        viewBinding.sentShoutoutAnswersRecycler.setVisible(true)
        viewBinding.emptyView.hide()
    }

    private fun enableHeaderScroll() {
        // The header collapses as the list scrolls up and re-enters, first at its collapsed
        // height, as soon as the list scrolls down.
        applyCollapsingToolbarLayoutFlags(
            SCROLL_FLAG_SCROLL or
                SCROLL_FLAG_ENTER_ALWAYS or
                SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
        )
    }

    private fun disableHeaderScroll() {
        applyCollapsingToolbarLayoutFlags(SCROLL_FLAG_NO_SCROLL)
    }

    /**
     * The params are assigned back to the view because only setting layoutParams triggers a new
     * layout; mutating the object alone would leave the old flags in effect.
     */
    private fun applyCollapsingToolbarLayoutFlags(flags: Int) {
        (viewBinding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).apply {
            scrollFlags = flags
        }.also {
            viewBinding.collapsingToolbarLayout.layoutParams = it
        }
    }

    private fun loadFromStart() {
        presenter.loadAnswers()
    }

    override fun onCloseToEnd(page: Int) {
        // Paging is skipped while the adapter is empty, so it cannot run before the first page has
        // arrived.
        if (!wallAdapter.isEmpty()) {
            presenter.loadMoreAnswers(page)
        }
    }

    override fun onDestroyView() {
        // The presenter and the receiver are shut down before the binding is cleared, because the
        // View callbacks read viewBinding, which throws once it is null.
        presenter.destroy()
        shoutoutAnswersBroadcastReceiver.unregister(requireContext())
        super.onDestroyView()
        _viewBinding = null
    }

    companion object {

        const val TAG: String = "SentShoutoutAnswersFragment"
        private const val SHOUTOUT_ID = "shoutout_id"
        private const val SHOUTOUT_TEXT: String = "shoutout_text"

        private const val TRACK_ACTION_SCREEN_NAME = "Answer_Shoutout_feed"
        private const val TRACK_ACTION_ACTION = "Answer"
        private const val TRACK_SOURCE = "answer shoutout feed"

        /**
         * Both arguments are required: onViewCreated reads them with !! and fails if either is
         * missing.
         */
        fun newInstance(shoutoutId: String, questionText: String) = SentShoutoutAnswersFragment()
            .apply {
                arguments = bundleOf(
                    SHOUTOUT_ID to shoutoutId,
                    SHOUTOUT_TEXT to questionText
                )
            }
    }
}
