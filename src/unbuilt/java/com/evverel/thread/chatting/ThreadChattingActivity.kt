/*
 * Runs a chat-style screen for one question thread: the thread owner answers inbox questions, and
 * other users keep asking new questions. The activity is the view side of a presenter pair. It
 * builds its views and ThreadChattingPresenterImpl in onCreate, sends user actions to the
 * presenter, and receives items, owner data and send results back through the contract methods.
 * The mode is set when the presenter supplies the thread owner, or restored from saved state, and
 * the bottom composer panel, its input limit and the send action all branch on it. A timer polls
 * for new posts, a network callback retries loading and restarts polling, and a broadcast receiver
 * drops removed items or ends the screen when the thread itself is removed.
 */
package com.evverel.thread.chatting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.transition.Explode
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.answer.receiver.SimpleWallItemReceiver
import com.evverel.answer.receiver.WallItemBroadcastReceiver
import com.evverel.answering.ComposeAnswerActivity.AnswerComposerOpenAction
import com.evverel.answering.secret.SecretAnswerManager
import com.evverel.asking.ComposeQuestionRemoteRepository
import com.evverel.asking.anonymitytoggle.AnonymityToggle
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.VideoCapableActivity
import com.evverel.core.adapter.clickactions.OpenBlockReportAction
import com.evverel.core.adapter.clickactions.OpenReAskQuestionAction
import com.evverel.core.adapter.clickactions.OpenThreadAnswerComposerAction
import com.evverel.core.adapter.clickactions.OpenThreadQuestionComposerAction
import com.evverel.core.adapter.clickactions.OpenThreadQuestionComposerAction.ThreadAnonimityState
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.dialog.SimpleDialogType
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.params.ThreadChattingAdditionalParams
import com.evverel.core.view.CustomOnPreImeEditText
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.core.view.progress.LoadingView
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.eventbus.events.BusEventThreadQuestionSent
import com.evverel.extensions.applyForClickAction
import com.evverel.extensions.isNetworkAvailable
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.question.DeleteQuestionRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.payment.PaymentManager
import com.evverel.reporting.BlockReportActivity
import com.evverel.social.share.ShareHelper
import com.evverel.thread.KeyboardUtil
import com.evverel.thread.ThreadItemInterface
import com.evverel.thread.ThreadQuestion
import com.evverel.user.UserManager
import com.evverel.util.DimenUtils
import com.evverel.util.ImageLoader
import com.evverel.util.OnSingleClickListener
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.log.Logger
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.Snackbar

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Implements the presenter's view contract and reports a page name for page tracking.
 */
class ThreadChattingActivity :
    VideoCapableActivity(),
    ThreadChattingContract.View,
    PageViewInfo {

    /**
     * Handed to the presenter and cancelled in onDestroy, so coroutines launched in it end with
     * the activity.
     */
    private val coroutineScope = MainScope()
    /**
     * threadId, threadOwnerId and threadTitle start empty and are filled from the intent in
     * loadExtras, before any view or the presenter is built.
     */
    private var threadId = ""

    private var threadOwnerId = ""

    private var threadTitle: String = ""

    /**
     * Stays uninitialized until applyThreadOwner or onRestoreInstanceState sets it. Saving and
     * onRestart therefore check isInitialized first, while the other readers assume the owner was
     * already applied.
     */
    private lateinit var mode: ChatMode
    private lateinit var toolbar: Toolbar
    private lateinit var keepAskingView: ViewGroup
    private lateinit var keepAskingGreyLine: View
    private lateinit var keepAskingCharacterCount: AppCompatTextView
    private lateinit var keepAskingOpenFullComposerBtn: ImageView
    private lateinit var sendButton: ImageView
    private lateinit var sendQuestionContainer: FrameLayout
    private lateinit var keepAskingOptions: View
    private lateinit var keepAskingActionSecret: ImageView
    private lateinit var keepAskingActionSecretSpace: Space
    private lateinit var keepAskingActionCamera: ImageView
    private lateinit var keepAskingActionGallery: ImageView
    private lateinit var keepAskingActionGif: ImageView
    private lateinit var keepAskingActionMore: ImageView
    private lateinit var keepAskingAnonymityToggle: AnonymityToggle
    private lateinit var keepAskingOptionsChatOwner: View
    private lateinit var avatarView: AvatarInitialsView
    private lateinit var vipBadgeView: VipBadgeImageView
    private lateinit var userNameView: AppCompatTextView
    private lateinit var userIdView: AppCompatTextView

    private lateinit var loadingView: LoadingView
    private lateinit var keepAskingThreadQuestionTv: AppCompatTextView
    private lateinit var keepAskingThreadQuestionEt: CustomOnPreImeEditText
    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var adapter: ThreadChattingAdapter
    private lateinit var answerThreadBackground: ImageView
    /**
     * Built during construction, registered in onCreate and unregistered in onDestroy. Its
     * callbacks read adapter, which onCreate assigns before registering.
     */
    private val threadItemBroadcastReceiver = getThreadWallItemReceiver()
    private lateinit var presenter: ThreadChattingPresenterImpl

    /**
     * Non-null only while polling runs. setTimer creates it once, and cancelTimer nulls it because
     * a cancelled Timer cannot schedule again.
     */
    private var threadTimer: Timer? = null
    /**
     * Adapter position of the inbox question picked for reply; clearSelectedQuestion scrolls back
     * to it.
     */
    private var selectedPosition = 0
    /**
     * Last anonymity state the presenter reported. expandKeepAsking resets the toggle to it each
     * time the panel opens.
     */
    private var threadOwnerAllowsAnonQuestion = false
    private var keyboardUtilKeepAsking: KeyboardUtil? = null
    private var keyboardUtilRecyclerView: KeyboardUtil? = null
    /**
     * Holds the removed-thread dialog when it could not be shown yet. onResume posts it, and the
     * network callback stops reacting while it is set.
     */
    private var threadWasRemovedDelayedRunnable: Runnable? = null
    /**
     * Records that the presenter started polling, so onStart restarts the timer after a stop and
     * the network callback restarts it after a loss.
     */
    private var shouldStartRecentPostChecker = false
    /**
     * Original top padding plus the status bar height, reused each time the list padding is reset.
     */
    private var recyclerPaddingTop = 0
    /**
     * Inbox question the owner is replying to. While it is non-null, send produces an answer
     * instead of a question.
     */
    private var selectedWallQuestion: WallQuestion? = null
    private var shouldOpenQuestionComposer = false

    private val userManager by inject<UserManager>()
    private val timeDiff by inject<TimeDiff>()

    private val paymentManager by inject<PaymentManager>()

    /**
     * Extras come first because loadLayout and the presenter need the ids. initPresenter follows
     * loadLayout so the views and adapter exist before presenter.init runs. The full composer
     * opens only on first creation, not when the activity is recreated from saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_thread_chatting)
        loadExtras()
        loadLayout()
        initPresenter()
        threadItemBroadcastReceiver.register(this)
        if (savedInstanceState == null && shouldOpenQuestionComposer) {
            openFullQuestionComposer(ThreadQuestion(threadId, threadOwnerId, threadTitle))
        }
    }

    /**
     * Saves unsent text and the mode as its enum ordinal. The mode is skipped when no owner has
     * been applied yet.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(keepAskingThreadQuestionEt.text)) {
            outState.putString(BUNDLE_ENTERED_QUESTION, keepAskingThreadQuestionEt.text.toString())
        }
        if (::mode.isInitialized) {
            outState.putInt(BUNDLE_CHAT_MODE, mode.ordinal)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(BUNDLE_CHAT_MODE)) {
            // The ordinal is mapped back through ChatMode.values(), so reordering the enum changes
            // what is restored.
            mode = ChatMode.values()[savedInstanceState.getInt(BUNDLE_CHAT_MODE)]
        }

        // Reading the sticky event also removes it, so it is acted on once. If a question was sent
        // while the activity was away, the saved text is dropped rather than restored.
        val isQuestionSent = checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)

        if (savedInstanceState.containsKey(BUNDLE_ENTERED_QUESTION) && !isQuestionSent) {
            val text = savedInstanceState.getString(BUNDLE_ENTERED_QUESTION)
            keepAskingThreadQuestionTv.text = text
            keepAskingThreadQuestionEt.setText(text)
        } else if (isQuestionSent) {
            clearKeepAskingText()
        }
    }

    override fun onRestart() {
        super.onRestart()

        // This is the same sticky event as in onRestoreInstanceState, and whichever runs first
        // consumes it. A viewer tells the presenter the question was sent; an owner reloads the
        // inbox after its newest item.
        if (checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)) {
            if (::mode.isInitialized) {
                if (mode == ChatMode.VIEWER) {
                    presenter.onQuestionSent()
                } else {
                    presenter.loadRecentInboxPosts(adapter.newestInboxItem)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Mirrors onStop: suppresses pushes for this thread while visible, restarts polling only
        // if the presenter had started it, and registers the network callback.
        localStorageLazy.value.disablePushesForThread(threadId)
        if (shouldStartRecentPostChecker) {
            setTimer()
        }

        setupConnectionListener()
    }

    override fun onResume() {
        // Tracking parameters are set on every resume and reset in onPause.
        PageTracker.getInstance().setAdditionalParams(
            ThreadChattingAdditionalParams(PageTracker.getInstance().currentPage)
        )
        super.onResume()
        // A removal dialog deferred by tryShowThreadWasRemovedDialog is posted, so it runs after
        // resume completes.
        threadWasRemovedDelayedRunnable?.let {
            Handler().post(it)
        }
    }

    override fun onPause() {
        super.onPause()
        PageTracker.getInstance().resetAdditionalParams()
    }

    /**
     * Returns true and removes the sticky event when one of that class is present; otherwise
     * returns false and leaves the bus unchanged.
     */
    private fun <Event> checkAndRemoveEvent(eventClass: Class<Event>): Boolean {
        val event = EventBus.getDefault().getStickyEvent(eventClass)
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event)
            return true
        }
        return false
    }

    /**
     * Position 0 is the newest item, which the reversed layout shows at the bottom. The list jumps
     * there only while the composer panel is hidden, so an open composer keeps the current scroll.
     */
    override fun insertInboxThreadItems(items: List<ThreadItemInterface>) {
        adapter.insertItemsFromPosition(items, 0)
        if (keepAskingView.visibility != View.VISIBLE) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes onStart: restores push handling for the thread, stops polling and unregisters the
        // network callback.
        localStorageLazy.value.removeThreadPushPreference(threadId)
        cancelTimer()
        removeConnectionListener()
    }

    /**
     * Skipped while finishing or already visible, so repeated calls don't restart the indicator.
     */
    override fun showLoading() {
        if (!isFinishing && loadingView.visibility != View.VISIBLE) {
            Logger.d("ThreadChattingPresenterImpl", "show Loading")
            loadingView.show()
        }
    }

    private fun loadExtras() {
        // All three string extras must be present, or the non-null assertions throw.
        // createThreadIntent always puts them, with an empty title when it is called from
        // getOpenThreadIntent.
        threadId = intent.getStringExtra(EXTRA_THREAD_ID)!!
        threadOwnerId = intent.getStringExtra(EXTRA_THREAD_OWNER_ID)!!
        threadTitle = intent.getStringExtra(EXTRA_THREAD_TITLE)!!
        shouldOpenQuestionComposer = intent.getBooleanExtra(EXTRA_OPEN_QUESTION_COMPOSER, false)
    }

    private fun loadLayout() {
        loadingView = findViewById(R.id.loadingView)
        answerThreadBackground = findViewById(R.id.answerThreadBackground1)
        recyclerView = findViewById(R.id.threadChattingRecycler)
        // Reverse layout puts position 0 at the bottom, so the newest items appear at the bottom
        // as in a chat.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        // The window is laid out under the status bar (see setupFullScreenBackground), so the
        // status bar height is added to the top padding.
        recyclerPaddingTop = recyclerView.paddingTop + DimenUtils.getStatusBarHeight(this)
        recyclerView.setPadding(0, recyclerPaddingTop, 0, recyclerView.paddingBottom)
        adapter = ThreadChattingAdapter(this, mediaLoadListener, inboxActionListener)
        recyclerView.adapter = adapter

        avatarView = findViewById(R.id.ownerAvatarView)
        vipBadgeView = findViewById(R.id.ownerVipStatusBadge)
        userNameView = findViewById(R.id.ownerName)
        userIdView = findViewById(R.id.ownerId)

        setupToolbar()
        setupKeepAsking()
    }

    /**
     * Row callbacks the adapter calls for inbox questions.
     */
    private val inboxActionListener: ThreadChattingAdapter.OnQuestionActionListener =
        object : ThreadChattingAdapter.OnQuestionActionListener {
            // keepAskingView.callOnClick expands the composer only if it is collapsed. The row is
            // then highlighted and scrolled into place, and its position is kept for
            // clearSelectedQuestion.
            override fun onReply(position: Int, questionItem: WallQuestion) {
                selectedWallQuestion = questionItem
                keepAskingView.callOnClick()
                adapter.applySelections(position)
                scrollToPositionWithOffset(position)
                selectedPosition = position
            }

            override fun onSkip(questionItem: WallQuestion) {
                deleteInboxQuestion(questionItem)
            }

            override fun onQuestionOptionsSelected(questionItem: WallQuestion, anchor: View) {
                showQuestionOptionsMenu(anchor, questionItem)
            }
        }

    private fun showQuestionOptionsMenu(anchor: View, current: WallQuestion) {
        val popupMenu = PopupMenu(this, anchor)
        popupMenu.menuInflater.inflate(R.menu.menu_block_report, popupMenu.menu)
        // Every click returns true as handled, including ids matched by no branch.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionItemBlock -> reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_BLOCK)
                R.id.actionItemDelete -> deleteInboxQuestion(current)
                R.id.actionItemForward -> forwardInboxQuestion(current)
                R.id.actionItemReport -> reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_REPORT)
            }
            true
        }
        popupMenu.show()
    }

    private fun reportInboxQuestion(question: WallQuestion, reportType: BlockReportActivity.BlockReportType) {
        OpenBlockReportAction(reportType, question.qid).execute(this)
    }

    private fun forwardInboxQuestion(question: WallQuestion) {
        OpenReAskQuestionAction(question.singleLineBody).execute(this)
    }

    /**
     * Removal is optimistic: the row leaves the list at once, and the adapter keeps it for undo
     * until the snackbar is dismissed.
     */
    fun deleteInboxQuestion(questionItem: WallQuestion) {
        adapter.removeQuestionTemporary(questionItem)
        val snackbar =
            Snackbar.make(findViewById(R.id.answerThreadRoot), R.string.thread_chatting_archived, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.black_opacity_90))
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white_opacity_70))
        snackbar.setActionTextColor(ContextCompat.getColor(this, ThemeUtils.getInstance().colorForCurrentTheme))
        snackbar.setAction(R.string.misc_messages_undo, UndoAction()).show()
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                // The delete request is sent when the snackbar times out, is swiped away or is
                // replaced by another one. The undo action sends no request.
                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_SWIPE || event == DISMISS_EVENT_CONSECUTIVE) {
                    // A DISMISS_EVENT_MANUAL dismiss matches none of these cases either, so it
                    // sends no request.
                    deleteQuestionAction(questionItem)
                }
            }
        })
    }

    /**
     * The undo cache is cleared before the request goes out, so undo is no longer possible once
     * deletion is sent.
     */
    fun deleteQuestionAction(questionItem: WallQuestion) {
        adapter.clearUndoCache()
        DeleteQuestionRequest(questionItem.qid, questionItem.type, getQuestionDeleteCallback()).execute()
    }

    /**
     * Only failures produce feedback, shown as a toast on top; a successful response does nothing.
     */
    private fun getQuestionDeleteCallback(): NetworkActionCallback<ResponseOk> {
        return NetworkActionCallback { responseWrapper ->
            val error = responseWrapper.error
            error?.let {
                showToastOnTop(error.errorMessageResource, 1)
            }
        }
    }

    /**
     * Uses the list's current vertical translation as the pixel offset, so the chosen row lines up
     * with how far the list is shifted.
     */
    private fun scrollToPositionWithOffset(position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, recyclerView.translationY.toInt())
    }

    private fun scrollToPosition(position: Int) {
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }

    /**
     * Binds the composer panel and attaches all its listeners once. After this, the panel's look
     * changes only through expandKeepAsking and collapseKeepAsking.
     */
    private fun setupKeepAsking() {
        keepAskingView = findViewById(R.id.rootKeepAsking)
        keepAskingView.setBackgroundColor(ContextCompat.getColor(this, R.color.keepAskingViewBackground))
        keepAskingGreyLine = keepAskingView.findViewById(R.id.greyLine)
        sendButton = keepAskingView.findViewById(R.id.keepAskingSendBtn)
        sendQuestionContainer = keepAskingView.findViewById(R.id.keepAskingSendContainer)
        keepAskingOpenFullComposerBtn = keepAskingView.findViewById(R.id.openFullQuestionBtn)
        keepAskingOptions = keepAskingView.findViewById(R.id.keepAskingOptions)
        keepAskingAnonymityToggle = keepAskingView.findViewById(R.id.anonymityToggle)
        keepAskingOptionsChatOwner = keepAskingView.findViewById(R.id.keepAskingOptionsChatOwner)
        keepAskingActionSecret = keepAskingView.findViewById(R.id.keepAskingActionSecret)
        keepAskingActionSecretSpace = keepAskingView.findViewById(R.id.keepAskingActionSecretSpace)

        val appConfiguration = AppConfiguration.instance()
        val secretAnswerManager = SecretAnswerManager(appConfiguration, paymentManager)
        // The secret option and its spacer are shown only when the current user may create secret
        // answers.
        val securePaymentMethodSupported = secretAnswerManager.canCreateSecretAnswer(userManager.getUser())
        if (securePaymentMethodSupported) {
            setVisible(keepAskingActionSecret, true)
            setVisible(keepAskingActionSecretSpace, true)
        } else {
            setVisible(keepAskingActionSecret, false)
            setVisible(keepAskingActionSecretSpace, false)
        }

        keepAskingActionCamera = keepAskingView.findViewById(R.id.keepAskingActionCamera)
        keepAskingActionGallery = keepAskingView.findViewById(R.id.keepAskingActionGallery)
        keepAskingActionGif = keepAskingView.findViewById(R.id.keepAskingActionGif)
        keepAskingActionMore = keepAskingView.findViewById(R.id.keepAskingActionMore)

        // Each owner option opens the full answer composer with a preset action for the selected
        // question.
        keepAskingActionSecret.setOnClickListener(
            KeepAskingOwnerOptionsClickListener(AnswerComposerOpenAction.SECRET)
        )

        keepAskingActionCamera.setOnClickListener(
            KeepAskingOwnerOptionsClickListener(AnswerComposerOpenAction.CAMERA)
        )
        keepAskingActionGallery.setOnClickListener(
            KeepAskingOwnerOptionsClickListener(AnswerComposerOpenAction.GALLERY)
        )
        keepAskingActionGif.setOnClickListener(
            KeepAskingOwnerOptionsClickListener(AnswerComposerOpenAction.GIF)
        )
        keepAskingActionMore.setOnClickListener(
            KeepAskingOwnerOptionsClickListener(AnswerComposerOpenAction.SHARE_SETTINGS)
        )

        keepAskingThreadQuestionEt =
            keepAskingView.findViewById(R.id.keepAskingThreadQuestionEt)
        keepAskingThreadQuestionTv =
            keepAskingView.findViewById(R.id.keepAskingThreadQuestionTv)
        keepAskingCharacterCount = keepAskingView.findViewById(R.id.characterCount)
        val toggleText =
            keepAskingView.findViewById<AppCompatTextView>(R.id.animatedToggleText)
        keepAskingAnonymityToggle.setOpenImageUrl(userManager.getUser().avatarThumbUrl)

        keepAskingThreadQuestionTv.setHint(R.string.thread_reply)
        keepAskingThreadQuestionEt.setHint(R.string.thread_reply)
        ThemeUtils.applyThemeColorFilter(this, sendButton.background)
        // The counter starts at the viewer limit. The text watcher then recomputes it from
        // maxInputSymbolsAmount on each text change.
        keepAskingCharacterCount.text = POST_CHARACTER_LIMIT.toString()
        toggleText.setOnClickListener(toggleTextClickListener)
        keepAskingView.setOnClickListener(expandKeepAskingClickListener)
        keepAskingOpenFullComposerBtn.setOnClickListener(openFullComposerClickListener)
        keepAskingThreadQuestionEt.addTextChangedListener(keepAskingComposerTextWatcher)
        sendButton.setOnClickListener(sendButtonClickListener)
        keepAskingAnonymityToggle.setAnonymityChangeCallback(anonymityChangeCallback)
        // When back arrives before the IME handles it, the panel collapses without hiding the
        // keyboard itself and any owner selection is cleared. Returning false lets the back key
        // continue as usual.
        keepAskingThreadQuestionEt.setOnKeyDPreImeListener { keyCode, _ ->
            val isKeyBackButton = keyCode == KeyEvent.KEYCODE_BACK
            if (isKeyBackButton) {
                collapseKeepAsking(false)
                clearSelectedQuestion()
            }
            false
        }

        keyboardUtilKeepAsking = KeyboardUtil(this, keepAskingView)
    }

    /**
     * Only the owner has selections. This restores the list padding with no bottom space, removes
     * the highlights, scrolls back to the replied row and hides the panel again.
     */
    private fun clearSelectedQuestion() {
        if (mode == ChatMode.OWNER) {
            selectedWallQuestion = null
            recyclerView.setPadding(0, recyclerPaddingTop, 0, 0)
            adapter.clearSelections()
            scrollToPosition(selectedPosition)
            hideKeepAskingView()
        }
    }

    /**
     * Precondition: an inbox question was selected through onReply, or the assertion throws. The
     * typed text is passed along as the starting answer.
     */
    private fun openAnswerComposer(action: AnswerComposerOpenAction? = null) {
        val text = keepAskingThreadQuestionEt.text.toString()
        OpenThreadAnswerComposerAction(selectedWallQuestion!!, text, action).execute(this)
    }

    /**
     * The full composer starts from the toggle's current anonymity.
     */
    private fun openFullQuestionComposer(threadQuestion: ThreadQuestion) {
        val anonimityState = if (keepAskingAnonymityToggle.anonymity)
            ThreadAnonimityState.ANONIMOUS
        else
            ThreadAnonimityState.OPEN

        OpenThreadQuestionComposerAction(threadQuestion, anonimityState).execute(this)
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.threadChattingToolbar)
        // Alpha uses the 0 to 255 scale, so 125 draws the navigation icon at about half opacity.
        toolbar.navigationIcon?.alpha = 125
        setSupportActionBar(toolbar)
        toolbar.setPadding(0, DimenUtils.getStatusBarHeight(this), 0, 0)
        // The toolbar starts fully transparent; updateToolbarState fades it in as the list
        // scrolls.
        toolbar.background.alpha = 0
        setupFullScreenBackground()
        setupRecyclerScrollBehaviour()
    }

    private fun setupFullScreenBackground() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setupRecyclerScrollBehaviour() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateToolbarIfNeeded(recyclerView)
                loadMoreItemsIfNeeded(recyclerView, dy)
            }

            // Recomputes the fade only when a visible position shows the list is at one of its
            // ends.
            private fun updateToolbarIfNeeded(recyclerView: RecyclerView) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastCompletelyVisibleItemPosition =
                    layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()
                val adapter = recyclerView.adapter
                if (adapter != null &&
                    lastCompletelyVisibleItemPosition == adapter.itemCount - 1 ||
                    firstVisibleItemPosition == 0
                ) {
                    updateToolbarState(recyclerView.computeVerticalScrollOffset())
                }
            }

            // With the reversed layout, a negative dy scrolls toward higher positions, which hold
            // the older items. Example: with 50 items and last visible position 44, the difference
            // is 6, which is under 7, so items older than adapter.oldestItem are requested on that
            // scroll event.
            private fun loadMoreItemsIfNeeded(recyclerView: RecyclerView, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (dy < 0) {
                    val totalItemCount = adapter.itemCount
                    if (totalItemCount - lastVisibleItem < 7) {
                        presenter.loadMoreThreadItems(adapter.oldestItem)
                    }
                }
            }
        })
    }

    /**
     * Fades the toolbar in over the first 60 dp of scroll. Example: if 60 dp is 180 px and the
     * list has scrolled 90 px, alpha is 90 * 255 / 180 = 127. At 180 px or more the offset is
     * capped, alpha is 255 and the elevation dimension applies; below that, elevation is 0.
     */
    private fun updateToolbarState(verticalOffset: Int) {
        val headerHeight = DimenUtils.dipsToIntPixels(60f)
        val offset = Math.min(verticalOffset, headerHeight)
        val alpha = Math.abs(offset * 255 / headerHeight)
        toolbar.background.alpha = alpha
        val elevation =
            if (headerHeight - offset == 0)
                resources.getDimensionPixelSize(R.dimen.threadViewToolbarElevation)
            else
                0
        toolbar.elevation = elevation.toFloat()
    }

    private fun initPresenter() {
        val composeQuestionRemoteRepository = ComposeQuestionRemoteRepository()
        presenter = ThreadChattingPresenterImpl(
            this,
            RemoteThreadChattingRepository(),
            composeQuestionRemoteRepository,
            coroutineScope,
            threadId,
            threadOwnerId,
            userManager,
            timeDiff
        )
        // Without a network the presenter is not initialized here. The network callback later
        // calls init if the connection returns and the list is still empty.
        if (isNetworkAvailable(this)) {
            presenter.init()
        } else {
            showNetworkUnavailableError()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is handled as back, and the call still reaches the superclass afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hideLoading() {
        Logger.d("ThreadChattingPresenterImpl", "hide Loading")
        if (!isFinishing) {
            loadingView.hide()
        }
    }

    /**
     * Decides the mode. The owner gets a hidden panel that is shown later when replying, a
     * 2000-character limit, and a KeyboardUtil attached to the list. A viewer gets the panel with
     * bottom spacing and the 300 limit, unless the configuration disables the panel; in that case
     * the limit keeps its default.
     */
    override fun applyThreadOwner(threadOwner: User) {
        adapter.applyThreadOwner(threadOwner)
        applyThreadOwnerToToolbar(threadOwner)
        if (threadOwner.isSelfProfile) {
            val padding = resources.getDimensionPixelSize(R.dimen.keepAskingExpandedSpacing)
            keyboardUtilRecyclerView = KeyboardUtil(this, recyclerView, padding)
            hideKeepAskingView()
            setMaxInputSymbolsAmount(2000)
            mode = ChatMode.OWNER
        } else {
            if (!AppConfiguration.instance().isAnswerThreadKeepAskingDisabled) {
                showKeepAskingView()
                recyclerView.setPadding(0, recyclerPaddingTop, 0, resources.getDimensionPixelSize(R.dimen.keepAskingSpacing))
                setMaxInputSymbolsAmount(POST_CHARACTER_LIMIT)
            }
            mode = ChatMode.VIEWER
        }
    }

    /**
     * Current input limit, read by the character counter. It defaults to the viewer limit.
     */
    private var maxInputSymbolsAmount: Int = POST_CHARACTER_LIMIT

    /**
     * Replaces every input filter on the edit text with this single length filter.
     */
    private fun setMaxInputSymbolsAmount(amount: Int) {
        maxInputSymbolsAmount = amount
        val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(amount))
        keepAskingThreadQuestionEt.filters = filterArray
    }

    /**
     * All four header views open the owner's profile.
     */
    private fun applyThreadOwnerToToolbar(threadOwner: User) {
        setVisible(avatarView, true)
        avatarView.setUserName(threadOwner.getFullName())
        avatarView.setPlaceholder(R.drawable.telosms_topbar)
        avatarView.setImageUrl(threadOwner.getAvatarThumbUrl())
        userNameView.text = threadOwner.getFullName()
        userIdView.text = getString(R.string.user_id_placeholder, threadOwner.uid)
        vipBadgeView.applyUserStatus(threadOwner)
        val openUserProfileAction = OpenUserProfileAction(threadOwner.uid)
        avatarView.applyForClickAction(openUserProfileAction, this)
        userNameView.applyForClickAction(openUserProfileAction, this)
        userIdView.applyForClickAction(openUserProfileAction, this)
        vipBadgeView.applyForClickAction(openUserProfileAction, this)
    }

    override fun displayAnonymityState(isAnonymous: Boolean) {
        // Stored so each later expansion can reapply it.
        threadOwnerAllowsAnonQuestion = isAnonymous
        keepAskingAnonymityToggle.setAnonymity(isAnonymous)
    }

    override fun applyThreadItems(items: List<ThreadItemInterface>) {
        adapter.setItems(items)
    }

    override fun appendThreadItems(items: List<ThreadItemInterface>) {
        adapter.appendItems(items)
    }

    override fun applyMyQuestionsItems(items: List<ThreadItemInterface>) {
        adapter.setMyQuestionItems(items)
    }

    override fun insertThreadItems(items: List<ThreadItemInterface>) {
        // New thread items are inserted before the first answered item, and replaceThreadItems
        // replaces items from that same position.
        adapter.insertItemsFromPosition(items, adapter.firstItemWithAnswerPosition)
    }

    override fun replaceThreadItems(items: List<ThreadItemInterface>) {
        adapter.replaceItemsFromPosition(items, adapter.firstItemWithAnswerPosition)
    }

    override fun setBlurBackground(backgroundUrl: String) {
        // The current background is passed as the placeholder, so the old image stays until the
        // blurred one loads.
        val oldDrawable = answerThreadBackground.background
        ImageLoader.loadBlurImageWithPlaceholder(
            answerThreadBackground,
            backgroundUrl,
            10,
            1,
            oldDrawable
        )
    }

    /**
     * onQuestionSent, onAnswerSent and showError each re-enable the send button that
     * sendButtonClickListener disabled.
     */
    override fun onQuestionSent() {
        clearKeepAskingText()
        collapseKeepAsking(true)
        sendButton.isEnabled = true
    }

    /**
     * Removes the answered question from the inbox, then collapses the panel and clears the
     * owner's selection.
     */
    override fun onAnswerSent(questionId: String) {
        adapter.removeQuestion(questionId)
        clearKeepAskingText()
        collapseKeepAsking(true)
        clearSelectedQuestion()
        sendButton.isEnabled = true
    }

    override fun showError(error: Int) {
        sendButton.isEnabled = true
        showToastOnTop(error, 1)
    }

    /**
     * Selects the newest inbox question as if the owner had tapped reply at position 0. Nothing
     * happens when the inbox is empty.
     */
    override fun trySelectFirstInboxItem() {
        val item = adapter.newestInboxItem?.questionItem
        item?.let {
            inboxActionListener.onReply(0, it)
        }
    }

    private fun showNetworkUnavailableError() {
        showError(R.string.errors_network_error)
    }

    /**
     * Cancelling the scope stops the presenter's coroutines. cancelTimer only cancels a timer that
     * exists, so calling it after onStop has no further effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        threadItemBroadcastReceiver.unregister(this)
        coroutineScope.cancel()
        cancelTimer()
        presenter.destroy()
        keyboardUtilKeepAsking?.disable()
        keyboardUtilRecyclerView?.disable()
    }

    private fun showKeepAskingView() {
        // hideKeepAskingView and this method write the visibility only when it actually changes.
        if (keepAskingView.visibility != View.VISIBLE) {
            keepAskingView.visibility = View.VISIBLE
        }
    }

    private fun hideKeepAskingView() {
        if (keepAskingView.visibility != View.GONE) {
            keepAskingView.visibility = View.GONE
        }
    }

    private fun clearKeepAskingText() {
        keepAskingThreadQuestionEt.setText("")
        keepAskingThreadQuestionTv.text = ""
    }

    /**
     * Turns the expanded composer back into a one-line preview. The edit text is hidden, the
     * preview shows its text, and the send button is centred vertically again. Passing 0 to
     * addRule removes the earlier alignment rules.
     */
    private fun collapseKeepAsking(shouldHideKeyboard: Boolean) {
        if (shouldHideKeyboard) {
            KeyboardHelper.hideKeyboard(keepAskingThreadQuestionEt)
        }
        keepAskingThreadQuestionEt.clearFocus()
        if (mode == ChatMode.OWNER) {
            setVisible(keepAskingOptionsChatOwner, false)
        } else {
            setVisible(keepAskingOptions, false)
        }
        setVisible(keepAskingOpenFullComposerBtn, false)
        setVisible(keepAskingGreyLine, true)
        setVisible(keepAskingThreadQuestionEt, false)
        setVisible(keepAskingThreadQuestionTv, true)
        val params = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_TOP, 0)
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        sendQuestionContainer.layoutParams = params
        keepAskingThreadQuestionTv.text = keepAskingThreadQuestionEt.text
    }

    private fun expandKeepAsking() {
        // For the owner, the list's top padding becomes the full screen height and the panel is
        // shown.
        if (mode == ChatMode.OWNER) {
            recyclerView.setPadding(0, DimenUtils.getScreenHeight(), 0, 0)
            showKeepAskingView()
        }
        setVisible(keepAskingThreadQuestionTv, false)
        setVisible(keepAskingGreyLine, false)

        // The transition starts after the preview is hidden, so the composer views made visible
        // next are animated.
        TransitionManager.beginDelayedTransition(keepAskingView, Explode())

        setVisible(keepAskingOpenFullComposerBtn, true)
        setVisible(keepAskingThreadQuestionEt, true)
        val params = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        // The send button is aligned with whichever options row the current mode shows.
        if (mode == ChatMode.OWNER) {
            setVisible(keepAskingOptionsChatOwner, true)
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptionsChatOwner)
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptionsChatOwner)
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        } else {
            setVisible(keepAskingOptions, true)
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptions)
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptions)
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        }
        sendQuestionContainer.layoutParams = params
        keepAskingThreadQuestionEt.isFocusableInTouchMode = true
        keepAskingThreadQuestionEt.requestFocus()
        KeyboardHelper.showKeyboard(keepAskingThreadQuestionEt)
        // Each expansion resets the toggle to the last state the presenter reported.
        keepAskingAnonymityToggle.setAnonymity(threadOwnerAllowsAnonQuestion)
    }

    /**
     * While the edit text has focus, a touch above the panel collapses it, clears the owner's
     * selection and is consumed, so the view under the finger never receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val isEditTextInFocus = keepAskingThreadQuestionEt.hasFocus()
        if (isEditTextInFocus && isOutOfKeepAskingTouch(event)) {
            clearSelectedQuestion()
            collapseKeepAsking(true)
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Only the vertical position is checked: the result is true when the touch's y lies above the
     * panel's top y on screen.
     */
    private fun isOutOfKeepAskingTouch(event: MotionEvent): Boolean {
        val outLocation = intArrayOf(0, 0)
        keepAskingView.getLocationOnScreen(outLocation)
        return event.y < outLocation[1]
    }

    /**
     * The flag lets onStart and the network callback restart polling later. setTimer does nothing
     * when a timer is already running.
     */
    override fun startRecentPostChecker() {
        setTimer()
        shouldStartRecentPostChecker = true
    }

    override fun stopRecentPostChecker() {
        shouldStartRecentPostChecker = false
        cancelTimer()
    }

    /**
     * The first check runs after 10 seconds and then every 30 seconds, on the Timer's own thread.
     */
    private fun setTimer() {
        if (threadTimer == null) {
            threadTimer = Timer()
            Logger.d("ThreadChattingPresenterImpl", "===> Thread updates timer started")
            threadTimer!!.schedule(
                ThreadTimerTask(),
                10000L,
                30000L
            )
        }
    }

    private fun cancelTimer() {
        Logger.d("ThreadChattingPresenterImpl", "Thread updates timer stopped")
        threadTimer?.cancel()
        threadTimer = null
    }

    private fun getThreadWallItemReceiver(): WallItemBroadcastReceiver = object : SimpleWallItemReceiver() {
        // If the removed id equals the thread id, the whole thread is gone. Otherwise the list may
        // now have no answered items left.
        override fun onAnswerRemoved(questionId: String) {
            adapter.removeQuestion(questionId)
            if (threadId == questionId) {
                tryShowThreadWasRemovedDialog()
            } else {
                checkEmptyState()
            }
        }

        // The answer is replaced only when it differs, so an equal update does not redraw the row.
        override fun onSecretAnswerUnlocked(answerId: String, updatedAnswer: Answer) {
            val item = adapter.getItemById(answerId)?.questionItem
            (item as? WallQuestion)?.let {
                if (it.answer != updatedAnswer) {
                    it.answer = updatedAnswer
                    adapter.notifyItemById(answerId)
                }
            }
        }
    }

    /**
     * Applies only while polling is active. A list with no answered item left is treated as a
     * removed thread.
     */
    private fun checkEmptyState() {
        if (shouldStartRecentPostChecker) {
            if (!adapter.hasAnyItemWithAnswer()) {
                tryShowThreadWasRemovedDialog()
            }
        }
    }

    /**
     * If canShowDialog refuses, the dialog is kept as a runnable that onResume posts later.
     */
    override fun tryShowThreadWasRemovedDialog() {
        if (canShowDialog()) {
            showThreadWasRemovedDialog()
        } else {
            threadWasRemovedDelayedRunnable = Runnable { showThreadWasRemovedDialog() }
        }
    }

    /**
     * Confirming broadcasts the removal to other receivers and closes this screen.
     */
    private fun showThreadWasRemovedDialog() {
        dialogManager.showDialog(
            this@ThreadChattingActivity,
            SimpleDialogType.THREAD_HAS_BEEN_REMOVED,
            object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    WallItemBroadcastReceiver.notifyThreadRemoved(
                        applicationContext,
                        threadId
                    )
                    finish()
                }
            }
        )
    }

    private fun setupConnectionListener() {
        // Default-network callbacks need API 24 (N). Below that nothing is registered, so
        // reconnecting neither retries loading nor restarts polling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("ThreadChattingPresenterImpl", "Setup connection listener")
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(connectionListener)
        }
    }

    private fun removeConnectionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("ThreadChattingPresenterImpl", "Removed connection listener")
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(connectionListener)
        }
    }

    /**
     * Handles the answer composer's result. On success the share prompt is marked to be skipped,
     * any requested shares run, the answered question leaves the inbox, and posts newer than the
     * newest answered item are loaded. On cancel the keyboard reappears after 200 ms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isSuccessFromAnswer(requestCode, resultCode)) {
            localStorageLazy.value.setNeedSkipSharePromptDialog(true)
            if (data != null && data.hasExtra(EXTRA_FACEBOOK_SHARING_QUESTION_ID)) {
                val questionId = data.getStringExtra(EXTRA_FACEBOOK_SHARING_QUESTION_ID)!!
                shareAnswerToFacebook(questionId)
            }
            if (data != null && data.hasExtra(EXTRA_VK_SHARING_QUESTION_ID)) {
                val questionId = data.getStringExtra(EXTRA_VK_SHARING_QUESTION_ID)!!
                shareAnswerToVK(questionId)
            }
            if (data != null) {
                // Any successful result that carries data must include this extra, or the
                // assertion throws.
                val answeredQidValue = data.getStringExtra(EXTRA_QUESTION_ID)!!
                onAnswerSent(answeredQidValue)
            }
            val lastItem = adapter.newestItemWithAnswer
            lastItem?.let { presenter.loadRecentPosts(it) }
        } else if (isCanceledFromAnswer(requestCode, resultCode)) {
            keepAskingThreadQuestionEt.postDelayed({
                KeyboardHelper.showKeyboard(keepAskingThreadQuestionEt)
            }, 200L)
        }
    }

    /**
     * shareAnswerToFacebook and shareAnswerToVK build the same configuration, marked as coming
     * from the composer; only the share target differs.
     */
    private fun shareAnswerToFacebook(questionId: String) {
        val configuration = ShareAnswerConfiguration(
            this,
            localStorageLazy.value.loggedInUserId,
            questionId
        )
        configuration.setComposerSourceType()
        ShareHelper(this).tryToShareOnFacebook(configuration)
    }

    private fun shareAnswerToVK(questionId: String) {
        val configuration = ShareAnswerConfiguration(
            this,
            localStorageLazy.value.loggedInUserId,
            questionId
        )
        configuration.setComposerSourceType()
        ShareHelper(this).tryToShareOnVK(configuration)
    }

    private fun isCanceledFromAnswer(requestCode: Int, result: Int): Boolean {
        // Both result checks match the same request code; only the result code decides success or
        // cancel.
        return requestCode == REQ_CODE_ANSWER_FROM_NOTIF && result == Activity.RESULT_CANCELED
    }

    private fun isSuccessFromAnswer(requestCode: Int, result: Int): Boolean {
        return requestCode == REQ_CODE_ANSWER_FROM_NOTIF && result == RESULT_CODE_ANSWER_SUCCESS
    }

    override fun getPageName(): String {
        return "Thread chat"
    }

    /**
     * The ordinal of each mode is saved in instance state, so the order of constants matters.
     */
    enum class ChatMode {
        OWNER,
        VIEWER
    }

    /**
     * Loaded media changes the list height. After 20 ms the toolbar fade is recomputed, but only
     * if canPerformTransaction still allows it.
     */
    private val mediaLoadListener = MediaHolder.LoadListener {
        Handler().postDelayed({
            if (canPerformTransaction()) {
                updateToolbarState(recyclerView.computeVerticalScrollOffset())
            }
        }, 20L)
    }

    private val toggleTextClickListener = View.OnClickListener { keepAskingAnonymityToggle.toggle() }

    /**
     * Expands only when collapsed. onReply relies on this, because it calls callOnClick even when
     * the panel is already open.
     */
    private val expandKeepAskingClickListener = View.OnClickListener {
        if (keepAskingThreadQuestionEt.visibility != View.VISIBLE) {
            expandKeepAsking()
        }
    }

    /**
     * The owner opens the answer composer for the selected question. A viewer collapses the panel
     * and carries the typed text into the full question composer.
     */
    private val openFullComposerClickListener = View.OnClickListener {
        if (mode == ChatMode.OWNER) {
            openAnswerComposer()
        } else {
            collapseKeepAsking(true)
            val text = keepAskingThreadQuestionEt.text.toString()
            openFullQuestionComposer(ThreadQuestion(threadId, threadOwnerId, threadTitle, text))
        }
    }

    private val keepAskingComposerTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // The counter counts down from the current input limit. For example, 120 typed
            // characters of 300 show 180.
            keepAskingCharacterCount.text = (maxInputSymbolsAmount - editable.length).toString()
        }
    }

    /**
     * Send stays disabled until the presenter reports success or an error. An owner with a
     * selected question sends an answer and passes the newest answered item. Every other case,
     * including an owner with no selection, sends a question with the toggle's anonymity.
     */
    private val sendButtonClickListener = View.OnClickListener {
        if (isNetworkAvailable(this)) {
            sendButton.isEnabled = false
            val text = keepAskingThreadQuestionEt.text.toString()
            if (mode == ChatMode.OWNER && selectedWallQuestion != null) {
                presenter.sendThreadTextAnswer(
                    selectedWallQuestion!!,
                    text,
                    adapter.newestItemWithAnswer
                )
                return@OnClickListener
            }
            // the thread title keeps its default here
            val question = ThreadQuestion(threadId, threadOwnerId, text = text)
            presenter.sendThreadQuestion(question, keepAskingAnonymityToggle.anonymity)
        } else {
            showNetworkUnavailableError()
        }
    }

    private val anonymityChangeCallback = object : AnonymityToggle.AnonymityChangedCallback {
        override fun onAnonymityChanged(isAnonymous: Boolean) {
            // User toggles go straight to the presenter.
            presenter.changeAnonymityState(isAnonymous)
        }
    }

    /**
     * Opens the answer composer with a fixed preset action; the owner option buttons use it.
     */
    private inner class KeepAskingOwnerOptionsClickListener(private val action: AnswerComposerOpenAction) : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            openAnswerComposer(action)
        }
    }

    private inner class ThreadTimerTask : TimerTask() {
        override fun run() {
            Logger.d("ThreadChattingPresenterImpl", "Timer fire")
            // This runs on the timer's own thread; the list is read on the main thread.
            runOnUiThread {
                // The owner polls for inbox items newer than its newest one; a viewer polls for
                // thread posts.
                if (mode == ChatMode.OWNER) {
                    presenter.loadRecentInboxPosts(adapter.newestInboxItem)
                } else {
                    // Skipped when no answered item is left in the list.
                    adapter.newestItemWithAnswer?.let { presenter.loadRecentPosts(it) }
                }
            }
        }
    }

    /**
     * ConnectivityManager calls these methods on its own thread, not the main thread, so view work
     * goes through runOnUiThread or a post.
     */
    private val connectionListener: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger.d("ThreadChattingPresenterImpl", "Network is available")
                if (threadWasRemovedDelayedRunnable != null) {
                    return
                }
                // With an empty list, the loading view appears only if the presenter was never
                // initialized. After 5 seconds init is retried, but only if the list is still
                // empty.
                if (adapter.isEmpty) {
                    if (canPerformTransaction()) {
                        if (!presenter.isInitialized) {
                            runOnUiThread { showLoading() }
                        }
                    }
                    Logger.d("ThreadChattingPresenterImpl", "Network action delayed")
                    recyclerView.postDelayed({
                        if (adapter.isEmpty && canPerformTransaction()) {
                            presenter.init()
                        }
                    }, 5000L)
                } else {
                    // With items already loaded, recovery only restarts the periodic checker on
                    // the main thread; onLost stopped it.
                    runOnUiThread {
                        if (shouldStartRecentPostChecker) {
                            setTimer()
                        }
                    }
                }
            }

            // Polling is cancelled but shouldStartRecentPostChecker is kept, so onAvailable can
            // restart it.
            override fun onLost(network: Network) {
                Logger.d("ThreadChattingPresenterImpl", "Network is unavailable")
                runOnUiThread {
                    showNetworkUnavailableError()
                    cancelTimer()
                }
            }
        }

    private inner class UndoAction : View.OnClickListener {
        override fun onClick(v: View) {
            // Puts back the row that removeQuestionTemporary took out.
            adapter.undoQuestionDelete()
        }
    }

    companion object {
        private const val EXTRA_THREAD_ID = "chatting_thread_id"
        private const val EXTRA_THREAD_OWNER_ID = "chatting_thread_owner_id"
        private const val EXTRA_THREAD_TITLE = "chatting_thread_title"
        private const val EXTRA_OPEN_QUESTION_COMPOSER = "open_question_composer"

        private const val EXTRA_FACEBOOK_SHARING_QUESTION_ID = "facebookSharingQuestionId"
        private const val EXTRA_VK_SHARING_QUESTION_ID = "vkSharingQuestionId"
        private const val EXTRA_QUESTION_ID = "questionId"

        private const val BUNDLE_CHAT_MODE = "chat_mode"
        private const val BUNDLE_ENTERED_QUESTION = "entered_question"

        /**
         * Viewer input limit; the owner limit of 2000 is set in applyThreadOwner.
         */
        private const val POST_CHARACTER_LIMIT = 300
        /**
         * onActivityResult matches this request code and the success result code below to
         * recognise the answer composer's result.
         */
        private const val REQ_CODE_ANSWER_FROM_NOTIF = 555
        private const val RESULT_CODE_ANSWER_SUCCESS = 123

        /**
         * Passes an empty title. The open-composer extra is not put, so loadExtras reads it as
         * false.
         */
        fun getOpenThreadIntent(context: Context, threadId: String, uid: String): Intent {
            return createThreadIntent(context, threadId, uid, "")
        }

        private fun createThreadIntent(
            context: Context,
            threadId: String,
            threadOwnerId: String,
            threadTitle: String
        ): Intent {
            val intent = Intent(context, ThreadChattingActivity::class.java)
            intent.putExtra(EXTRA_THREAD_ID, threadId)
            intent.putExtra(EXTRA_THREAD_OWNER_ID, threadOwnerId)
            intent.putExtra(EXTRA_THREAD_TITLE, threadTitle)

            return intent
        }
    }
}
