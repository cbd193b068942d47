/*
 * Shows one chat thread as a reversed list and a bottom composer bar that works in one of two
 * modes. The thread owner picks inbox questions and answers them; any other user sends new
 * questions into the thread. onCreate reads the intent extras, binds the views and adapter, then
 * creates the presenter, which answers through the contract methods below. applyThreadOwner fixes
 * the mode, and the item callbacks fill or extend the adapter. While the presenter asks for it, a
 * Timer polls for newer posts every 30 s; the timer stops in onStop and when the network is lost.
 * A default-network callback retries the first load when connectivity returns. Deleting an inbox
 * question can be undone from a snackbar until it is dismissed.
 */
package com.evverel.features.thread.chatting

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
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.VideoCapableActivity
import com.evverel.core.clickactions.OpenAnswerComposerAction
import com.evverel.core.clickactions.OpenBlockReportAction
import com.evverel.core.clickactions.OpenReAskQuestionAction
import com.evverel.core.clickactions.OpenThreadAnswerComposerAction
import com.evverel.core.clickactions.OpenThreadQuestionComposerAction
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.dialog.SimpleDialogType
import com.evverel.core.eventbus.events.BusEventThreadQuestionSent
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.stats.params.ThreadChattingAdditionalParams
import com.evverel.core.user.UserManager
import com.evverel.core.view.CustomOnPreImeEditText
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.core.view.progress.LoadingView
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.extensions.applyForClickAction
import com.evverel.extensions.isNetworkAvailable
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.answering.ComposeAnswerActivity
import com.evverel.features.answering.secret.SecretAnswerManager
import com.evverel.features.asking.ComposeQuestionRemoteRepository
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.features.social.share.ShareHelper
import com.evverel.features.thread.CLOSE_TO_END_OFFSET
import com.evverel.features.thread.KeyboardUtil
import com.evverel.features.thread.QUESTION_MAX_LENGTH
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadQuestion
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.question.DeleteQuestionRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.DimenUtils
import com.evverel.util.loadBlurImageWithPlaceholder
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.log.Logger
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class ThreadChattingActivity :
    VideoCapableActivity(),
    ThreadChattingContract.View,
    PageViewInfo {

    private lateinit var loadingView: LoadingView
    private lateinit var answerThreadBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var avatarView: AvatarInitialsView
    private lateinit var vipBadgeView: VipBadgeImageView
    private lateinit var userNameView: AppCompatTextView
    private lateinit var userIdView: AppCompatTextView
    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var adapter: ThreadChattingAdapter
    /**
     * Created in initPresenter, which runs after loadLayout, so the presenter's first callbacks
     * always find the adapter and views in place.
     */
    private lateinit var presenter: ThreadChattingPresenterImpl

    /**
     * Only created when the viewer owns the thread (see applyThreadOwner), so it stays null in
     * VIEWER mode; the bar's KeyboardUtil below is always created in setupKeepAsking.
     */
    private var keyboardUtilRecyclerView: KeyboardUtil? = null
    private var keyboardUtilKeepAsking: KeyboardUtil? = null

    private lateinit var keepAskingView: ViewGroup
    private lateinit var keepAskingGreyLine: View
    private lateinit var keepAskingOptions: View
    private lateinit var keepAskingAnonymityToggle: AnonymityToggle
    private lateinit var keepAskingOptionsChatOwner: View
    private lateinit var keepAskingActionSecret: ImageView
    private lateinit var keepAskingActionSecretSpace: Space
    private lateinit var keepAskingActionCamera: ImageView
    private lateinit var keepAskingActionGallery: ImageView
    private lateinit var keepAskingActionGif: ImageView
    private lateinit var keepAskingActionMore: ImageView
    private lateinit var sendQuestionContainer: FrameLayout
    private lateinit var keepAskingThreadQuestionEt: CustomOnPreImeEditText
    private lateinit var keepAskingThreadQuestionTv: AppCompatTextView
    private lateinit var keepAskingOpenFullComposerBtn: ImageView
    private lateinit var keepAskingCharacterCount: AppCompatTextView
    private lateinit var sendButton: ImageView

    /**
     * Set only by startRecentPostChecker and stopRecentPostChecker. onStart and the network
     * callback read it to decide whether polling restarts, so a presenter-requested stop survives
     * stop/start cycles and network changes.
     */
    private var shouldStartRecentPostChecker: Boolean = false
    /**
     * The layout's own top padding plus the status bar height, needed because the window is laid
     * out under the status bar. Every later setPadding call reuses it so the top inset is kept
     * when only the bottom padding changes.
     */
    private var recyclerPaddingTop: Int = 0
    /**
     * Adapter position of the last question picked for reply; clearSelectedQuestion scrolls back
     * to it after the composer closes.
     */
    private var selectedPosition: Int = 0

    /**
     * The inbox question the owner is replying to. openAnswerComposer dereferences it with !!, and
     * the send listener only takes the answer path while it is non-null.
     */
    private var selectedWallQuestion: WallQuestion? = null
    /**
     * Assigned only in applyThreadOwner or onRestoreInstanceState. Reading it earlier throws for a
     * lateinit property, which is why onSaveInstanceState and onRestart check isInitialized first.
     */
    private lateinit var mode: ChatMode
    /**
     * Last anonymity value from the presenter. expandKeepAsking writes it back to the toggle each
     * time, so a manual toggle change does not carry over to the next expansion.
     */
    private var threadOwnerAllowsAnonQuestion: Boolean = false
    /**
     * Non-null only while polling; setTimer creates a timer only when this is null, so at most one
     * polling timer exists through this field.
     */
    private var threadTimer: Timer? = null
    /**
     * This and the next two fields stay empty strings until loadExtras runs in onCreate.
     */
    private var threadId: String = ""
    private var threadOwnerId: String = ""
    private var threadTitle: String = ""
    private var shouldOpenQuestionComposer: Boolean = false
    /**
     * Handed to the presenter and cancelled in onDestroy, which ends any presenter coroutines
     * started in it.
     */
    private val coroutineScope = MainScope()
    /**
     * Built during construction, but its callbacks use the lateinit adapter. It is safe only
     * because register is called in onCreate after loadLayout.
     */
    private val threadItemBroadcastReceiver = getThreadWallItemReceiver()
    private val userManager: UserManager by inject()
    private val timeDiff: TimeDiff by inject()
    private val paymentManager: PaymentManager by inject()
    /**
     * A removal dialog that could not be shown yet; onResume posts and clears it. While it is
     * non-null, the network callback skips any reload.
     */
    private var threadWasRemovedDelayedRunnable: Runnable? = null

    // Callbacks

    private val inboxActionListener: ThreadChattingAdapter.OnQuestionActionListener = object: ThreadChattingAdapter.OnQuestionActionListener {
        // Clicks the bar to expand the composer (a no-op if already expanded), highlights the item
        // and scrolls it into view. trySelectFirstInboxItem also calls this with position 0.
        override fun onReply(position: Int, selectedItem: WallQuestion) {
            selectedWallQuestion = selectedItem
            keepAskingView.callOnClick()
            adapter.applySelections(position)
            scrollToPositionWithOffset(position)
            selectedPosition = position
        }

        // The second parameter is the anchor view for the popup, despite its name.
        override fun onQuestionOptionsSelected(item: WallQuestion, position: View) {
            showQuestionOptionsMenu(position, item)
        }

        // Skipping uses the same undoable delete as the menu's delete entry.
        override fun onSkip(item: WallQuestion) {
            deleteInboxQuestion(item)
        }
    }

    /**
     * A finished media load changes content height, so the toolbar fade is recomputed from the new
     * scroll offset 20 ms later, and only if the activity can still take UI changes.
     */
    private val mediaLoadListener: MediaHolder.LoadListener = MediaHolder.LoadListener {
        Handler().postDelayed({
            if (canPerformTransaction())
                updateToolbarState(recyclerView.computeVerticalScrollOffset())
        }, 20)
    }

    /**
     * Tapping the label flips anonymity like the toggle itself; the change then reaches the
     * presenter through anonymityChangeCallback.
     */
    private val toggleTextClickListener = View.OnClickListener {
        keepAskingAnonymityToggle.toggle()
    }

    /**
     * Expands only from the collapsed state, judged by whether the edit field is visible, so
     * repeated taps do not rerun the transition or refocus.
     */
    private val expandKeepAskingClickListener = View.OnClickListener {
        if (keepAskingThreadQuestionEt.visibility != View.VISIBLE) {
            expandKeepAsking()
        }
    }

    /**
     * OWNER opens the full answer composer for the selected question, with the typed text.
     * Otherwise the bar collapses and the typed text, thread id, owner id and title go to the full
     * question composer.
     */
    private val openFullComposerClickListener = View.OnClickListener {
        if (mode == ChatMode.OWNER) {
            openAnswerComposer()
        } else {
            collapseKeepAsking(true)
            val questionText = keepAskingThreadQuestionEt.text.toString()
            openFullQuestionComposer(ThreadQuestion(threadId, threadOwnerId, threadTitle, questionText))
        }
    }

    /**
     * Starts at QUESTION_MAX_LENGTH and becomes 2000 for the owner. It is kept in step with the
     * edit field's LengthFilter, so typing cannot push the counter below zero.
     */
    private var maxInputSymbolsAmount: Int = QUESTION_MAX_LENGTH

    private val keepAskingComposerTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(e: Editable) {
            // Counter shows characters left out of the current input limit, e.g. 280 typed of 300
            // gives "20".
            keepAskingCharacterCount.text = (maxInputSymbolsAmount - e.length).toString()
        }
    }

    /**
     * The button is disabled to block repeated sends; showError, onQuestionSent and onAnswerSent
     * turn it back on. An owner with no selected question falls into the question branch, and the
     * question carries only ids and text, with no title.
     */
    private val sendButtonClickListener = View.OnClickListener {
        if (isNetworkAvailable()) {
            sendButton.isEnabled = false
            val question = keepAskingThreadQuestionEt.text.toString()
            if (mode == ChatMode.OWNER && selectedWallQuestion != null) {
                presenter.sendThreadTextAnswer(selectedWallQuestion!!, question, adapter.getNewestItemWithAnswer())
            } else {
                val threadQuestion = ThreadQuestion(threadId, threadOwnerId, question = question)
                presenter.sendThreadQuestion(threadQuestion, keepAskingAnonymityToggle.anonymity)
            }
        } else {
            showNetworkUnavailableError()
        }
    }

    /**
     * Forwards each toggle change to the presenter, which holds the anonymity state used when
     * sending.
     */
    private val anonymityChangeCallback = object : AnonymityToggle.AnonymityChangedCallback {
        override fun onAnonymityChanged(anonymous: Boolean) {
            presenter.changeAnonymityState(anonymous)
        }
    }

    /**
     * Connectivity callbacks arrive off the main thread, which is why UI and timer work is wrapped
     * in runOnUiThread or posted to the recycler.
     */
    private val connectionListener = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Logger.d("ThreadChattingPresenterImpl", "Network is available")
            if (threadWasRemovedDelayedRunnable != null) return
            // An empty adapter means the first load never succeeded. The loader appears only if
            // the presenter was never initialised, and init is retried after 5000 ms only if the
            // list is still empty and the activity is usable.
            if (adapter.isEmpty()) {
                if (canPerformTransaction() && !presenter.isInitialized) {
                    runOnUiThread { showLoading() }
                }
                Logger.d("ThreadChattingPresenterImpl", "Network action delayed")
                recyclerView.postDelayed({
                    if (adapter.isEmpty() && canPerformTransaction()) {
                        presenter.init()
                    }
                }, 5000)
            } else {
                // The timer field is only touched on the main thread.
                runOnUiThread {
                    if (shouldStartRecentPostChecker) setTimer()
                }
            }
        }

        // Stops polling but leaves shouldStartRecentPostChecker set, so onAvailable restarts the
        // timer once the network returns.
        override fun onLost(network: Network) {
            Logger.d("ThreadChattingPresenterImpl", "Network is unavailable")
            runOnUiThread {
                showNetworkUnavailableError()
                cancelTimer()
            }
        }
    }


    /**
     * Extras must be loaded before initPresenter, which passes threadId and threadOwnerId. The
     * receiver is registered only after loadLayout has created the adapter its callbacks touch.
     * The full question composer auto-opens only on a fresh start, not after recreation.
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
     * Saves the unsent draft and the mode so a recreated activity restores both. The mode is
     * skipped if applyThreadOwner never ran.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(keepAskingThreadQuestionEt.text)) {
            outState.putString("entered_question", keepAskingThreadQuestionEt.text.toString())
        }

        if (::mode.isInitialized) {
            outState.putInt("chat_mode", mode.ordinal)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onStart, so a restored mode overwrites nothing set earlier in this instance. The
     * mode is rebuilt from its ordinal. A pending question-sent sticky event means the draft was
     * already sent from the full composer, so the text is cleared instead of restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey("chat_mode")) {
            val mode = ChatMode.values()[savedInstanceState.getInt("chat_mode")]
            this.mode = mode
        }

        val isQuestionSentSticky = checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)

        if (savedInstanceState.containsKey("entered_question") && !isQuestionSentSticky) {
            val enteredQuestion = savedInstanceState.getString("entered_question")
            keepAskingThreadQuestionTv.text = enteredQuestion
            keepAskingThreadQuestionEt.setText(enteredQuestion)
        } else if (isQuestionSentSticky) {
            clearKeepAskingText()
        }
    }

    /**
     * Coming back from the full composer: a consumed question-sent event makes a viewer refresh
     * through onQuestionSent. The owner instead reloads inbox posts newer than the newest inbox
     * item.
     */
    override fun onRestart() {
        super.onRestart()
        if (checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)) {
            if (::mode.isInitialized) {
                if (mode == ChatMode.VIEWER) {
                    presenter.onQuestionSent()
                } else {
                    presenter.loadRecentInboxPosts(adapter.getNewestInboxItem())
                }
            }
        }
    }

    /**
     * Pushes for this thread are turned off while it is visible; onStop removes that preference.
     * The connection callback is registered here and unregistered in onStop, so the two stay
     * paired.
     */
    override fun onStart() {
        super.onStart()
        localStorageLazy.value.disablePushesForThread(threadId)
        if (shouldStartRecentPostChecker) {
            setTimer()
        }
        setupConnectionListener()
    }

    /**
     * Page parameters are set before super.onResume. A deferred removal dialog is posted rather
     * than run inline, and the field is cleared so it shows once.
     */
    override fun onResume() {
        PageTracker.getInstance().setAdditionalParams(ThreadChattingAdditionalParams(PageTracker.getInstance().currentPage))
        super.onResume()
        threadWasRemovedDelayedRunnable?.let { runnable ->
            Handler().post(runnable)
            threadWasRemovedDelayedRunnable = null
        }
    }

    override fun onPause() {
        super.onPause()
        PageTracker.getInstance().resetAdditionalParams()
    }

    /**
     * Removing the sticky event means each sent question is handled by only one of
     * onRestoreInstanceState or onRestart. Returns true when the event was present.
     */
    private fun <Event : Any> checkAndRemoveEvent(eventClass: Class<Event>): Boolean {
        val stickyEvent = EventBus.getDefault().getStickyEvent(eventClass)

        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent)
            return true
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        localStorageLazy.value.removeThreadPushPreference(threadId)
        cancelTimer()
        removeConnectionListener()
    }

    /**
     * The three string extras are read with !!, so an intent missing any of them throws here.
     * createThreadIntent always sets all three, with an empty title from getOpenThreadIntent. The
     * composer flag defaults to false when absent.
     */
    private fun loadExtras() {
        threadId = intent.getStringExtra("chatting_thread_id")!!
        threadOwnerId = intent.getStringExtra("chatting_thread_owner_id")!!
        threadTitle = intent.getStringExtra("chatting_thread_title")!!
        shouldOpenQuestionComposer = intent.getBooleanExtra("open_question_composer", false)
    }

    /**
     * The layout manager uses reverseLayout, so adapter position 0 is drawn at the bottom. Inbox
     * inserts at position 0 and scrolling to 0 therefore land at the bottom edge.
     */
    private fun loadLayout() {

        loadingView = findViewById(R.id.loadingView)
        answerThreadBackground = findViewById(R.id.answerThreadBackground1)
        recyclerView = findViewById(R.id.threadChattingRecycler)

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        recyclerView.layoutManager = linearLayoutManager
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
     * Block and report both open the block/report screen and differ only in the type passed;
     * delete goes through the undoable snackbar path.
     */
    private fun showQuestionOptionsMenu(position: View, question: WallQuestion) {
        val popupMenu = PopupMenu(this, position)
        popupMenu.menuInflater.inflate(R.menu.menu_block_report, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionItemBlock -> reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_BLOCK)
                R.id.actionItemDelete -> deleteInboxQuestion(question)
                R.id.actionItemForward -> forwardInboxQuestion(question)
                R.id.actionItemReport -> reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_REPORT)
            }
            true
        }
        popupMenu.show()
    }

    private fun reportInboxQuestion(question: WallQuestion, type: BlockReportActivity.BlockReportType) {
        OpenBlockReportAction(type, question.qid).execute(this)
    }

    private fun forwardInboxQuestion(question: WallQuestion) {
        OpenReAskQuestionAction(question.getSingleLineBody()).execute(this)
    }

    fun deleteInboxQuestion(question: WallQuestion) {
        // Removal is only local until the snackbar times out, is swiped away or is replaced by
        // another; tapping undo restores it and no request is sent.
        adapter.removeQuestionTemporary(question)

        // The snackbar is anchored to the activity root so it shows above the composer bar.
        val rootView = findViewById<View>(R.id.answerThreadRoot)
        val snackbar = Snackbar.make(rootView, R.string.thread_chatting_archived, Snackbar.LENGTH_LONG)

        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.black_opacity_90))
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white_opacity_70))
        snackbar.setActionTextColor(ContextCompat.getColor(this, ThemeUtils.getInstance().getColorForCurrentTheme()))
        snackbar.setAction(R.string.misc_messages_undo, UndoAction()).show()

        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                when (event) {
                    // Timeout, swipe or a following snackbar commits the delete; dismissal by
                    // action leaves it unsent.
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT,
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE,
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE -> deleteQuestionAction(question)
                }
            }
        })
    }

    /**
     * Clears the adapter's undo cache before sending, so the item can no longer be restored. A
     * failed request only shows a toast through the callback below.
     */
    fun deleteQuestionAction(question: WallQuestion) {
        adapter.clearUndoCache()
        DeleteQuestionRequest(question.qid, question.type, getQuestionDeleteCallback()).execute()
    }

    private fun getQuestionDeleteCallback(): NetworkActionCallback<ResponseOk> {
        return NetworkActionCallback<ResponseOk>{ wrapper ->
            if (wrapper.error != null) {
                showToastOnTop(wrapper.error!!.errorMessageResource, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * The offset is the recycler's current vertical translation in pixels, which aligns the item
     * with where the list is drawn.
     */
    private fun scrollToPositionWithOffset(position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position,  recyclerView.translationY.toInt())
    }

    private fun scrollToPosition(position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(position)
    }

    /**
     * Binds the composer bar. The secret-answer button and its spacer are shown only when the
     * current user may create secret answers. Each owner action button opens the full answer
     * composer with its own open action.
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
        val secretAnswerManager = SecretAnswerManager(AppConfiguration.instance(), paymentManager)
        if (secretAnswerManager.canCreateSecretAnswer(userManager.user)) {
            keepAskingActionSecret.setVisible(true)
            keepAskingActionSecretSpace.setVisible(true)
        } else {
            keepAskingActionSecret.setVisible(false)
            keepAskingActionSecretSpace.setVisible(false)
        }
        keepAskingActionCamera = keepAskingView.findViewById(R.id.keepAskingActionCamera)
        keepAskingActionGallery = keepAskingView.findViewById(R.id.keepAskingActionGallery)
        keepAskingActionGif = keepAskingView.findViewById(R.id.keepAskingActionGif)
        keepAskingActionMore = keepAskingView.findViewById(R.id.keepAskingActionMore)
        keepAskingActionSecret.setOnClickListener(KeepAskingOwnerOptionsClickListener(ComposeAnswerActivity.AnswerComposerOpenAction.SECRET))
        keepAskingActionCamera.setOnClickListener(KeepAskingOwnerOptionsClickListener(ComposeAnswerActivity.AnswerComposerOpenAction.CAMERA))
        keepAskingActionGallery.setOnClickListener(KeepAskingOwnerOptionsClickListener(ComposeAnswerActivity.AnswerComposerOpenAction.GALLERY))
        keepAskingActionGif.setOnClickListener(KeepAskingOwnerOptionsClickListener(ComposeAnswerActivity.AnswerComposerOpenAction.GIF))
        keepAskingActionMore.setOnClickListener(KeepAskingOwnerOptionsClickListener(ComposeAnswerActivity.AnswerComposerOpenAction.SHARE_SETTINGS))

        keepAskingThreadQuestionEt = keepAskingView.findViewById(R.id.keepAskingThreadQuestionEt)
        keepAskingThreadQuestionTv = keepAskingView.findViewById(R.id.keepAskingThreadQuestionTv)
        keepAskingCharacterCount = keepAskingView.findViewById(R.id.characterCount)
        val animatedToggleText = keepAskingView.findViewById<AppCompatTextView>(R.id.animatedToggleText)

        keepAskingAnonymityToggle.setOpenImageUrl(userManager.user.avatarThumbUrl)
        keepAskingThreadQuestionTv.setHint(R.string.thread_reply)
        keepAskingThreadQuestionEt.setHint(R.string.thread_reply)

        ThemeUtils.applyThemeColorFilter(this, sendButton.background)
        // Initial counter text; the text watcher overwrites it from maxInputSymbolsAmount on the
        // first edit.
        keepAskingCharacterCount.text = "300"

        animatedToggleText.setOnClickListener(toggleTextClickListener)
        keepAskingView.setOnClickListener(expandKeepAskingClickListener)
        keepAskingOpenFullComposerBtn.setOnClickListener(openFullComposerClickListener)
        keepAskingThreadQuestionEt.addTextChangedListener(keepAskingComposerTextWatcher)
        sendButton.setOnClickListener(sendButtonClickListener)
        keepAskingAnonymityToggle.setAnonymityChangeCallback(anonymityChangeCallback)
        // Back while the field has focus collapses the bar without hiding the keyboard here, and
        // clears an owner's selection. Returning false lets the back key continue to the IME.
        keepAskingThreadQuestionEt.setOnKeyDPreImeListener { keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                collapseKeepAsking(false)
                clearSelectedQuestion()
            }
            false
        }
        keyboardUtilKeepAsking = KeyboardUtil(this, keepAskingView)
    }

    /**
     * Applies only in OWNER mode. It resets padding to the top inset with zero bottom padding,
     * removes highlights and scrolls back to the last selected position. It also hides the bar,
     * since the owner's bar is shown only while replying.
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
     * Needs selectedWallQuestion set; the !! throws otherwise. action is null when opened from the
     * full-composer button, and it names the feature to open when a specific action button is
     * used.
     */
    private fun openAnswerComposer(action: ComposeAnswerActivity.AnswerComposerOpenAction? = null) {
        val questionText = keepAskingThreadQuestionEt.text.toString()
        OpenThreadAnswerComposerAction(selectedWallQuestion!!, questionText, action).execute(this)
    }

    /**
     * Maps the toggle's boolean to the composer's anonymity enum: true gives ANONIMOUS and false
     * gives OPEN.
     */
    private fun openFullQuestionComposer(threadQuestion: ThreadQuestion) {
        val anonymityState: OpenThreadQuestionComposerAction.ThreadAnonimityState =
                if (keepAskingAnonymityToggle.anonymity) OpenThreadQuestionComposerAction.ThreadAnonimityState.ANONIMOUS
                else OpenThreadQuestionComposerAction.ThreadAnonimityState.OPEN
        OpenThreadQuestionComposerAction(threadQuestion, anonymityState).execute(this)
    }

    /**
     * The toolbar starts fully transparent (alpha 0) and padded below the status bar; the nav icon
     * alpha of 125 out of 255 dims it to about half. updateToolbarState fades the background in as
     * the list scrolls.
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.threadChattingToolbar)
        toolbar.navigationIcon?.alpha = 125

        setSupportActionBar(toolbar)
        toolbar.setPadding(0, DimenUtils.getStatusBarHeight(this), 0, 0)
        toolbar.background.alpha = 0

        setupFullScreenBackground()
        setupRecyclerScrollBehaviour()
    }

    /**
     * Lets content draw behind a transparent status bar, which is why the toolbar and list add the
     * status bar height as top padding.
     */
    private fun setupFullScreenBackground() {
        val window = this.window
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setupRecyclerScrollBehaviour() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateToolbarIfNeeded(recyclerView)
                loadMoreItemsIfNeeded(recyclerView, dy)
            }

            // Recomputes only when either end of the list is visible: the last item or position 0.
            // Elsewhere the offset is at least the toolbar height and the fade is already full.
            fun updateToolbarIfNeeded(recyclerView: RecyclerView) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findLastVisibleItemPosition()
                val firstPosition = layoutManager.findFirstVisibleItemPosition()

                val adapter = recyclerView.adapter
                if ((adapter != null && position == adapter.itemCount - 1) || firstPosition == 0) {
                    val scrollY = recyclerView.computeVerticalScrollOffset()
                    updateToolbarState(scrollY)
                }
            }

            // Negative dy is an upward scroll. In the reversed list the highest positions sit at
            // the top, so with 50 items and position 47 last visible the gap is 3. The presenter
            // is asked for items older than the oldest once the gap drops below
            // CLOSE_TO_END_OFFSET.
            fun loadMoreItemsIfNeeded(recyclerView: RecyclerView, dy: Int) {
                val llManager = recyclerView.layoutManager as LinearLayoutManager
                val lastItemPosition = llManager.findLastVisibleItemPosition()
                if (dy < 0 && adapter.itemCount - lastItemPosition < CLOSE_TO_END_OFFSET) {
                    presenter.loadMoreThreadItems(adapter.getOldestItem())
                }
            }
        })
    }

    /**
     * Alpha grows linearly over the first 60 dp of scroll with integer division. For a toolbar of
     * 180 px, a scroll of 90 gives 255*90/180 = 127, and any scroll of 180 or more gives 255.
     * Elevation appears only when the fade is full.
     */
    private fun updateToolbarState(scrollY: Int) {
        val toolbarHeight = DimenUtils.dipsToIntPixels(60f)
        val totalScroll = Math.min(scrollY, toolbarHeight)
        val fadeFactor = 255 * totalScroll
        val alpha = Math.abs(fadeFactor / toolbarHeight)
        toolbar.background.alpha = alpha

        val isElevationVisible = (toolbarHeight - totalScroll == 0)
        val toolbarElevation = if (isElevationVisible) resources.getDimensionPixelSize(R.dimen.threadViewToolbarElevation) else 0

        toolbar.elevation = toolbarElevation.toFloat()
    }

    /**
     * init runs only when online. Otherwise an error is shown and the network callback retries
     * when a network becomes the default (API 24+).
     */
    private fun initPresenter() {
        val composeQuestionRepository = ComposeQuestionRemoteRepository()
        presenter = ThreadChattingPresenterImpl(this, RemoteThreadChattingRepository(), composeQuestionRepository,
                coroutineScope, threadId, threadOwnerId, userManager, timeDiff)
        if (isNetworkAvailable()) {
            presenter.init()
        } else {
            showNetworkUnavailableError()
        }
    }

    /**
     * The toolbar's home arrow behaves like the back key, and the event still goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Skipped while finishing, and only shows the loader when it is not already visible.
     */
    override fun showLoading() {
        if (!isFinishing) {
            if (loadingView.visibility != View.VISIBLE) {
                Logger.d("ThreadChattingPresenterImpl", "show Loading")
                loadingView.show()
            }
        }
    }

    override fun hideLoading() {
        Logger.d("ThreadChattingPresenterImpl", "hide Loading")
        if (!isFinishing) {
            loadingView.hide()
        }
    }

    /**
     * Chooses the mode from the owner. For your own thread, the list gets a KeyboardUtil with
     * extra bottom space, the bar hides until a question is picked and input allows 2000
     * characters. Otherwise the bar is shown with bottom padding and the question limit, unless
     * the configuration disables it; then visibility and limit are left as they were.
     */
    override fun applyThreadOwner(user: User) {
        adapter.applyThreadOwner(user)
        applyThreadOwnerToToolbar(user)

        val newMode: ChatMode
        if (user.isSelfProfile()) {
            val bottomSpace = resources.getDimensionPixelSize(R.dimen.keepAskingExpandedSpacing)
            keyboardUtilRecyclerView = KeyboardUtil(this, recyclerView, bottomSpace)
            hideKeepAskingView()
            setMaxInputSymbolsAmount(2000)
            newMode = ChatMode.OWNER
        } else {
            if (!AppConfiguration.instance().isAnswerThreadKeepAskingDisabled) {
                showKeepAskingView()
                recyclerView.setPadding(0, recyclerPaddingTop, 0, resources.getDimensionPixelSize(R.dimen.keepAskingSpacing))
                setMaxInputSymbolsAmount(QUESTION_MAX_LENGTH)
            }
            newMode = ChatMode.VIEWER
        }
        mode = newMode
    }

    /**
     * Replaces every input filter on the field with a single length filter; the counter text
     * refreshes only on the next edit.
     */
    private fun setMaxInputSymbolsAmount(amount: Int) {
        maxInputSymbolsAmount = amount
        keepAskingThreadQuestionEt.filters = arrayOf(InputFilter.LengthFilter(amount))
    }

    /**
     * Avatar, name, id and VIP badge all open the owner's profile with the same action.
     */
    private fun applyThreadOwnerToToolbar(user: User) {
        avatarView.setVisible(true)
        avatarView.setUserName(user.fullName)
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar)
        avatarView.setImageUrl(user.avatarThumbUrl)
        userNameView.text = user.fullName
        userIdView.text = getString(R.string.user_id_placeholder, user.uid)
        vipBadgeView.applyUserStatus(user)

        val onUserProfileAction = OpenUserProfileAction(user.uid)
        avatarView.applyForClickAction(onUserProfileAction, this)
        userNameView.applyForClickAction(onUserProfileAction, this)
        userIdView.applyForClickAction(onUserProfileAction, this)
        vipBadgeView.applyForClickAction(onUserProfileAction, this)
    }

    /**
     * Stores the owner's setting for later expansions and applies it to the toggle at once.
     */
    override fun displayAnonymityState(isEnabled: Boolean) {
        threadOwnerAllowsAnonQuestion = isEnabled
        keepAskingAnonymityToggle.anonymity = isEnabled
    }

    override fun applyThreadItems(threadItems: List<ThreadItemInterface>) {
        adapter.setItems(threadItems)
    }

    override fun appendThreadItems(items: List<ThreadItemInterface> ) {
        adapter.appendItems(items)
    }

    override fun applyMyQuestionsItems(items: List<ThreadItemInterface>) {
        adapter.setMyQuestionItems(items)
    }

    /**
     * New answered items go in at the position of the first item that already has an answer, ahead
     * of existing answered items; replaceThreadItems below replaces from that same position.
     */
    override fun insertThreadItems(items: List<ThreadItemInterface>) {
        val firstItemPosition = adapter.getFirstItemWithAnswerPosition()
        adapter.insertItemsFromPosition(items, firstItemPosition)
    }

    override fun replaceThreadItems(items: List<ThreadItemInterface>) {
        val firstItemPosition = adapter.getFirstItemWithAnswerPosition()
        adapter.replaceItemsFromPosition(items, firstItemPosition)
    }

    /**
     * The current background drawable is kept as placeholder while the blurred image loads.
     */
    override fun setBlurBackground(backgroundUrl: String) {
        val placeholder = answerThreadBackground.background
        loadBlurImageWithPlaceholder(answerThreadBackground, backgroundUrl, 10, 1, placeholder)
    }

    /**
     * Inbox items go in at position 0, the bottom of the reversed list. The list only jumps there
     * when the bar is hidden, so an owner mid-reply keeps the view.
     */
    override fun insertInboxThreadItems(items: List<ThreadItemInterface>) {
        adapter.insertItemsFromPosition(items, 0)
        if (keepAskingView.visibility != View.VISIBLE) {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Picks the item at position 0 as the reply target, expanding the composer as a tap on it
     * would; does nothing when no inbox item exists.
     */
    override fun trySelectFirstInboxItem() {
        val item = adapter.getNewestInboxItem()?.questionItem
        if (item != null) {
            inboxActionListener.onReply(0, item)
        }
    }

    private fun showNetworkUnavailableError() {
        showError(R.string.errors_network_error)
    }

    /**
     * Re-enables the send button, so a failed send can be retried.
     */
    override fun showError(resId: Int) {
        sendButton.isEnabled = true
        showToastOnTop(resId, Toast.LENGTH_LONG)
    }

    /**
     * The receiver is unregistered and the coroutine scope cancelled before the presenter is
     * destroyed, so no late callback updates the views.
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

    /**
     * After a successful question send, the draft is cleared and the bar collapsed with the
     * keyboard hidden.
     */
    override fun onQuestionSent() {
        clearKeepAskingText()
        collapseKeepAsking(true)
        sendButton.isEnabled = true
    }

    /**
     * Drops the answered question from the list, then resets the bar; in OWNER mode
     * clearSelectedQuestion also hides the bar.
     */
    override fun onAnswerSent(questionId: String) {
        adapter.removeQuestion(questionId)
        clearKeepAskingText()
        collapseKeepAsking(true)
        clearSelectedQuestion()
        sendButton.isEnabled = true
    }

    private fun showKeepAskingView() {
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
        keepAskingThreadQuestionTv.setText("")
    }

    /**
     * Swaps the multi-line field for the one-line preview and copies the draft into it. addRule
     * with 0 removes the alignment anchors, so the send button is centred vertically again.
     */
    private fun collapseKeepAsking(hideKeyboard: Boolean) {
        if (hideKeyboard) KeyboardHelper.hideKeyboard(keepAskingThreadQuestionEt)
        keepAskingThreadQuestionEt.clearFocus()
        if (mode === ChatMode.OWNER) {
            keepAskingOptionsChatOwner.setVisible(false)
        } else {
            keepAskingOptions.setVisible(false)
        }
        keepAskingOpenFullComposerBtn.setVisible(false)
        keepAskingGreyLine.setVisible(true)
        keepAskingThreadQuestionEt.setVisible(false)
        keepAskingThreadQuestionTv.setVisible(true)

        val params = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_TOP, 0)
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        sendQuestionContainer.layoutParams = params
        keepAskingThreadQuestionTv.text = keepAskingThreadQuestionEt.text
    }

    /**
     * In OWNER mode the bar is shown and the list gets a top padding of the full screen height,
     * which clearSelectedQuestion later resets. The Explode transition animates the field and the
     * full-composer button appearing.
     */
    private fun expandKeepAsking() {
        if (mode == ChatMode.OWNER) {
            recyclerView.setPadding(0, DimenUtils.getScreenHeight(), 0, 0)
            showKeepAskingView()
        }
        keepAskingThreadQuestionTv.setVisible(false)
        keepAskingGreyLine.setVisible(false)

        TransitionManager.beginDelayedTransition(keepAskingView, Explode())
        keepAskingOpenFullComposerBtn.setVisible(true)
        keepAskingThreadQuestionEt.setVisible(true)

        // The send button aligns top and bottom with whichever options row is shown, and its
        // vertical centring rule is removed.
        val params = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        if (mode === ChatMode.OWNER) {
            keepAskingOptionsChatOwner.setVisible(true)
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptionsChatOwner)
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptionsChatOwner)
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        } else {
            keepAskingOptions.setVisible(true)
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptions)
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptions)
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        }
        sendQuestionContainer.layoutParams = params

        keepAskingThreadQuestionEt.isFocusableInTouchMode = true
        keepAskingThreadQuestionEt.requestFocus()
        KeyboardHelper.showKeyboard(keepAskingThreadQuestionEt)

        keepAskingAnonymityToggle.anonymity = threadOwnerAllowsAnonQuestion
    }

    /**
     * While editing, a touch above the bar collapses it and is consumed, so it does not reach the
     * list underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (keepAskingThreadQuestionEt.hasFocus() && isOutOfKeepAskingTouch(ev)) {
            clearSelectedQuestion()
            collapseKeepAsking(true)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the vertical position counts: a touch is outside when it lies above the bar's top edge
     * on screen.
     */
    private fun isOutOfKeepAskingTouch(event: MotionEvent): Boolean {
        val location = IntArray(2)
        keepAskingView.getLocationOnScreen(location)
        return event.y < location[1]
    }

    /**
     * The flag is what onStart and the network callback use later to restart polling.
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
     * First poll after 10 s, then every 30 s with a fixed delay between runs. The null check keeps
     * a second call from starting another timer.
     */
    private fun setTimer() {
        if (threadTimer == null) {
            val timer = Timer()
            threadTimer = timer
            Logger.d("ThreadChattingPresenterImpl", "===> Thread updates timer started")
            timer.schedule(ThreadTimerTask(), 10000, 30000)
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and the next setTimer
     * creates a new one.
     */
    private fun cancelTimer() {
        Logger.d("ThreadChattingPresenterImpl", "Thread updates timer stopped")
        val timer = threadTimer
        timer?.cancel()
        threadTimer = null
    }

    private fun getThreadWallItemReceiver(): SimpleWallItemReceiver {
        return object : SimpleWallItemReceiver() {

            /**
             * A removed id equal to threadId means the whole thread is gone. Any other removal may
             * leave the thread without answers, which checkEmptyState handles.
             */
            override fun onAnswerRemoved(questionId: String) {
                adapter.removeQuestion(questionId)
                if (threadId == questionId) {
                    tryShowThreadWasRemovedDialog()
                } else {
                    checkEmptyState()
                }
            }

            /**
             * Only WallQuestion items are updated, and only when the answer object differs by
             * identity, which avoids rebinding an already updated row.
             */
            override fun onSecretAnswerUnlocked(questionId: String, updatedAnswer: Answer) {
                val item = adapter.getItemById(questionId)?.questionItem

                if (item is WallQuestion) {
                    if (item.answer !== updatedAnswer) {
                        item.answer = updatedAnswer
                        adapter.notifyItemById(questionId)
                    }
                }
            }
        }
    }

    /**
     * Reports the thread as removed only while polling is active and no item with an answer
     * remains.
     */
    private fun checkEmptyState() {
        if (shouldStartRecentPostChecker && !adapter.hasAnyItemWithAnswer()) {
            tryShowThreadWasRemovedDialog()
        }
    }

    /**
     * When a dialog cannot be shown now, it is stored and onResume shows it; a later call
     * overwrites the stored one.
     */
    override fun tryShowThreadWasRemovedDialog() {
        if (canShowDialog()) {
            showThreadWasRemovedDialog()
        } else {
            threadWasRemovedDelayedRunnable = Runnable {
                showThreadWasRemovedDialog()
            }
        }
    }

    /**
     * The second action broadcasts the removal so other screens can drop the thread, then closes
     * this screen.
     */
    private fun showThreadWasRemovedDialog() {
        val dialogManager = getDialogManager()
        dialogManager.showDialog(this, SimpleDialogType.THREAD_HAS_BEEN_REMOVED, object : DefaultDialogClickListener() {
            override fun onSecondAction() {
                WallItemBroadcastReceiver.notifyThreadRemoved(this@ThreadChattingActivity.applicationContext, threadId)
                this@ThreadChattingActivity.finish()
            }
        })
    }

    /**
     * Below API 24 no callback is registered, so an offline start never retries on its own.
     */
    private fun setupConnectionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("ThreadChattingPresenterImpl", "Setup connection listener")
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(connectionListener)
        }
    }

    private fun removeConnectionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("ThreadChattingPresenterImpl", "Removed connection listener")
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(connectionListener)
        }
    }

    /**
     * A successful answer from the composer marks the share prompt as skipped and starts each
     * requested share. It then treats the answer as sent and asks for posts newer than the newest
     * answered item. A cancel reopens the keyboard after 200 ms. The questionId extra is read with
     * !!, so a result with data but without it throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val successFromAnswer = isSuccessFromAnswer(requestCode, resultCode)

        if (successFromAnswer) {
            localStorageLazy.value.setNeedSkipSharePromptDialog(true)
            if (data != null && data.hasExtra("facebookSharingQuestionId")) {
                val facebookSharingDefaultQuestionId = data.getStringExtra("facebookSharingQuestionId")!!
                shareAnswerToFacebook(facebookSharingDefaultQuestionId)
            }

            if (data != null && data.hasExtra("vkSharingQuestionId")) {
                val facebookSharingDefaultQuestionId = data.getStringExtra("vkSharingQuestionId")!!
                shareAnswerToVK(facebookSharingDefaultQuestionId)
            }

            data?.let {
                onAnswerSent(it.getStringExtra("questionId")!!)
            }

            val newestItemWithAnswer = adapter.getNewestItemWithAnswer()
            if (newestItemWithAnswer != null) {
                presenter.loadRecentPosts(newestItemWithAnswer)
            }
        } else {
            val isCanceledFromAnswer = isCanceledFromAnswer(requestCode, resultCode)
            if (isCanceledFromAnswer) {
                keepAskingThreadQuestionEt.postDelayed({ KeyboardHelper.showKeyboard(keepAskingThreadQuestionEt) }, 200)
            }
        }
    }

    private fun shareAnswerToFacebook(questionId: String) {
        val shareConfig = ShareAnswerConfiguration(this, localStorageLazy.value.getLoggedInUserId(), questionId)
        shareConfig.setComposerSourceType()
        ShareHelper(this).tryToShareOnFacebook(shareConfig)
    }

    private fun shareAnswerToVK(questionId: String) {
        val shareConfig = ShareAnswerConfiguration(this, localStorageLazy.value.getLoggedInUserId(), questionId)
        shareConfig.setComposerSourceType()
        ShareHelper(this).tryToShareOnVK(shareConfig)
    }

    /**
     * True only for the thread answer request code with a cancelled result.
     */
    private fun isCanceledFromAnswer(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == OpenThreadAnswerComposerAction.REQUEST_CODE_ANSWER_QUESTION && resultCode == Activity.RESULT_CANCELED
    }

    /**
     * True only for the thread answer request code with the composer's success result.
     */
    private fun isSuccessFromAnswer(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == OpenThreadAnswerComposerAction.REQUEST_CODE_ANSWER_QUESTION && resultCode == OpenAnswerComposerAction.ANSWER_QUESTION_RESULT_OK
    }

    /**
     * Polls by mode. The owner asks for inbox posts newer than the newest inbox item, which may be
     * null; a viewer asks for posts newer than the newest answered item.
     */
    private inner class ThreadTimerTask : TimerTask() {
        override fun run() {
            Logger.d("ThreadChattingPresenterImpl", "Timer fire")
            // Runs on the java.util.Timer worker thread, so mode, adapter and presenter are read
            // on the main thread via runOnUiThread.
            runOnUiThread {
                if (mode === ChatMode.OWNER) {
                    presenter.loadRecentInboxPosts(adapter.getNewestInboxItem())
                } else {
                    // Skipped when no item with an answer is left in VIEWER mode.
                    adapter.getNewestItemWithAnswer()?.let { presenter.loadRecentPosts(it) }
                }
            }
        }
    }

    /**
     * Brings back the question hidden by the last delete; it must run before the snackbar's
     * dismiss commits the delete.
     */
    private inner class UndoAction : View.OnClickListener {
        override fun onClick(v: View) {
            adapter.undoQuestionDelete()
        }
    }

    override fun getPageName(): String {
        return "Thread chat"
    }

    /**
     * Extends OnSingleClickListener so that rapid taps on an owner action open the answer composer
     * only once.
     */
    private inner class KeepAskingOwnerOptionsClickListener(private val action: ComposeAnswerActivity.AnswerComposerOpenAction) :
            OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            openAnswerComposer(action)
        }
    }

    /**
     * Saved by ordinal in onSaveInstanceState, so reordering these constants would misread saved
     * state.
     */
    enum class ChatMode {
        OWNER, VIEWER
    }

    companion object {
        /**
         * Builds an intent with an empty title and no composer flag, so the activity opens without
         * auto-opening the question composer.
         */
        fun getOpenThreadIntent(context: Context, threadId: String, uid: String): Intent {
            return createThreadIntent(context, threadId, uid, "")
        }

        private fun createThreadIntent(context: Context, threadId: String, threadOwnerId: String, threadTitle: String): Intent {
            val intent = Intent(context, ThreadChattingActivity::class.java)
            intent.putExtra("chatting_thread_id", threadId)
            intent.putExtra("chatting_thread_owner_id", threadOwnerId)
            intent.putExtra("chatting_thread_title", threadTitle)
            return intent
        }
    }
}
