/*
 * Shows the chat attached to one answered question and lets the chat owner reply or a viewer send
 * follow-up questions from a collapsible bar at the bottom. AnswerChatPresenter does the loading
 * and sending, and calls back into this activity through the AnswerChatContract.View methods. The
 * mode (owner or viewer) is set only once the presenter delivers the chat owner, and many UI
 * decisions read it through isOwner(). onCreate reads the ids, builds the views and starts the
 * presenter. onStart and onStop turn the polling timer and the network callback on and off. A
 * deleted message is first hidden in the adapter and reaches the presenter only when its undo
 * snackbar times out or is replaced, or when the activity stops.
 */
package com.evverel.features.answerchat.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.VideoCapableActivity
import com.evverel.core.clickactions.OpenBlockReportAction
import com.evverel.core.clickactions.OpenPrivateChatAction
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
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.extensions.applyForClickAction
import com.evverel.extensions.isNetworkAvailable
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.answerchat.repo.AnswerChatRepositoryImpl
import com.evverel.features.answering.ComposeAnswerActivity
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.features.thread.KeyboardUtil
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadQuestion
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.DimenUtils
import com.evverel.util.loadBlurImageWithPlaceholder
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.Snackbar

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Acts as the presenter's view, reports its page name for page tracking, and receives the delete
 * or report choice made in the per-message options dialog.
 */
class AnswerChatActivity : VideoCapableActivity(), AnswerChatContract.View, PageViewInfo,
    AnswerChatMessageOptionsDialog.ChatMessageOptionsDialogActions {

    /**
     * Its ordinal is stored in the saved-state bundle and read back with values()[ordinal], so
     * reordering the constants changes how saved states are restored.
     */
    enum class ChatMode {
        OWNER,
        VIEWER
    }

    private val userManager: UserManager by inject()
    private val crashlytics: CrashlyticsHelper by inject()

    private lateinit var loadingView: LoadingView
    private lateinit var presenter: AnswerChatPresenter
    private lateinit var adapter: ChatAdapter

    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var sendButton: ImageView
    private lateinit var sendQuestionContainer: FrameLayout

    private lateinit var keepAskingCharacterCount: AppCompatTextView
    private lateinit var chatBackground: ImageView

    private lateinit var keepAskingOptions: View
    private lateinit var keepAskingOptionsChatOwner: View
    private lateinit var keepAskingGreyLine: View
    private lateinit var keepAskingChatQuestionEt: CustomOnPreImeEditText
    private lateinit var keepAskingChatQuestionTv: AppCompatTextView
    private lateinit var keepAskingAnonymityToggle: AnonymityToggle
    private lateinit var keepAskingOpenFullComposerBtn: ImageView

    private lateinit var keepAskingActionSecret: ImageView
    private lateinit var keepAskingActionSecretSpace: Space
    private lateinit var keepAskingActionCamera: ImageView
    private lateinit var keepAskingActionGallery: ImageView
    private lateinit var keepAskingActionGif: ImageView
    private lateinit var keepAskingActionMore: ImageView

    private lateinit var avatarView: AvatarInitialsView
    private lateinit var vipBadgeView: VipBadgeImageView
    private lateinit var userNameView: AppCompatTextView
    private lateinit var userIdView: AppCompatTextView
    private lateinit var chatPrivatelyButton: AppCompatTextView
    private lateinit var keepAskingView: ViewGroup

    /**
     * Holds the question id passed as qid to createChatIntent; the receiver below matches removal
     * broadcasts against it.
     */
    private var chatId: String = ""

    private var chatOwnerId: String = ""
    private var chatOwner: User? = null

    /**
     * Left unset until applyChatOwner or onRestoreInstanceState assigns it. Reading it earlier
     * through isOwner() throws, which is why the menu and save-state code check
     * ::mode.isInitialized first.
     */
    private lateinit var mode: ChatMode

    private var chatTitle: String = ""

    /**
     * Becomes true after a successful send and false after a chat delete or when only the root
     * question is left. Together with the mode, it decides whether the delete-chat menu item is
     * shown.
     */
    private var chatExists: Boolean = false

    private var keyboardUtilKeepAsking: KeyboardUtil? = null

    /**
     * The default the presenter reported; expandKeepAsking reapplies it, so the toggle goes back
     * to this value each time the bar opens.
     */
    private var chatOwnerAllowsAnonQuestion: Boolean = false

    private var messageRemoveUndoSnackbar: Snackbar? = null

    /**
     * Cached by onPrepareOptionsMenu, so addDeleteAllMenuItemIfNeeded can skip invalidating the
     * menu when the item is already visible.
     */
    private var isDeleteAllMenuVisible = false

    /**
     * The source comes from the intent. It is used on the first onResume and then set to "", so
     * later resumes fall back to the tracker's current page.
     */
    private var pageViewTrackingSrc: String? = null

    /**
     * Handed to the presenter and cancelled in onDestroy.
     */
    private val coroutineScope = MainScope()

    /**
     * Records that the presenter asked for polling. onStart and the network-available callback use
     * it to start the timer again after onStop or a lost connection has cancelled it.
     */
    private var shouldStartRecentPostChecker: Boolean = false
    private var chatTimer: Timer? = null
    /**
     * Set when the chat-removed dialog cannot be shown yet; the next onResume posts it. While it
     * is set, the network-available callback does nothing.
     */
    private var chatWasRemovedDelayedRunnable: Runnable? = null

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private val chatItemBroadcastReceiver = getThreadWallItemReceiver()

    private val messageActionListener = object : ChatAdapter.SimpleMessageActionListener() {

        override fun onMessageClick(view: View, selectedItem: ChatMessage) {
            showQuestionOptionsMenu(selectedItem)
        }
    }

    /**
     * Loaded media can change how far the list is scrolled. After a 20 ms delay the toolbar
     * opacity is recomputed from the current offset, but only if canPerformTransaction() returns
     * true.
     */
    private val mediaLoadListener = MediaHolder.LoadListener {
        Handler().postDelayed({
            if (canPerformTransaction()) {
                updateToolbarState(recyclerView.computeVerticalScrollOffset())
            }
        }, 20)
    }

    private val toggleTextClickListener = View.OnClickListener {
        keepAskingAnonymityToggle.toggle()
    }

    /**
     * Only a tap on the collapsed bar expands it; taps while the edit text is shown are ignored.
     */
    private val expandKeepAskingClickListener = View.OnClickListener {
        if (keepAskingChatQuestionEt.visibility != View.VISIBLE) {
            expandKeepAsking()
        }
    }

    /**
     * Owners go to the answer composer with no preset action. Viewers first see the bar collapse
     * with the keyboard hidden, then open the full question composer, which gets the chat id,
     * owner id, root-question title and the current draft.
     */
    private val openFullComposerClickListener = View.OnClickListener {
        if (isOwner()) {
            openAnswerComposer()
        } else {
            collapseKeepAsking(true)
            openFullQuestionComposer(ThreadQuestion(
                chatId,
                chatOwnerId,
                chatTitle,
                keepAskingChatQuestionEt.text.toString()))
        }
    }

    /**
     * Shows the characters left, out of 300. For example, a 120-character draft shows 180.
     */
    private val keepAskingComposerTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            keepAskingCharacterCount.text = (MAX_CHARACTER - s.length).toString()
        }
    }

    /**
     * The button is disabled to block repeated sends. onMessageSent or showError turns it back on.
     * An owner always sends with anonymity off; a viewer sends with the toggle's state. The
     * adapter's newest timestamp goes to the presenter with the message.
     */
    private val sendButtonClickListener = View.OnClickListener {
        if (isNetworkAvailable()) {
            sendButton.isEnabled = false
            val message = keepAskingChatQuestionEt.text.toString()
            val isAnonymous = if (isOwner()) false else keepAskingAnonymityToggle.anonymity
            presenter.sendMessage(chatId, message, isAnonymous, adapter.newestMessageTimestamp)
        } else {
            showNetworkUnavailableError()
        }
    }

    private val anonymityChangeCallback = object : AnonymityToggle.AnonymityChangedCallback {
        override fun onAnonymityChanged(anonymity: Boolean) {
            presenter.changeAnonymityState(anonymity)
        }
    }

    /**
     * Default-network callbacks do not arrive on the main thread, so view work and the timer field
     * are routed through runOnUiThread.
     */
    private val connectionListener = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // A chat-removed dialog is pending, so the chat is gone and nothing is reloaded.
            if (chatWasRemovedDelayedRunnable != null) {
                return
            }
            // With nothing loaded, the loading view is shown, and presenter.init() is retried
            // after 5 s, but only if the list is still empty then. With items present, only
            // polling is resumed, and only if it had been requested.
            if (adapter.isEmpty()) {
                if (canPerformTransaction() && !presenter.isInitialized) {
                    runOnUiThread { showLoading() }
                }
                recyclerView.postDelayed(
                    { if (adapter.isEmpty() && canPerformTransaction()) presenter.init() }, 5000)
            } else {
                // The timer field is only touched on the main thread.
                runOnUiThread {
                    if (shouldStartRecentPostChecker) setTimer()
                }
            }
        }

        // Polling stops, but shouldStartRecentPostChecker is kept, so onAvailable can start it
        // again.
        override fun onLost(network: Network) {
            runOnUiThread {
                showNetworkUnavailableError()
                cancelTimer()
            }
        }
    }

    /**
     * Order matters. The ids must be read before the presenter is built with them. The views must
     * exist before initPresenter, which without a network calls showError and touches sendButton.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_thread_chatting)
        loadExtras(savedInstanceState)
        loadLayout()
        initPresenter()
        chatItemBroadcastReceiver.register(this)
    }

    /**
     * The draft is saved only when non-empty, and the mode only once it is known.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(keepAskingChatQuestionEt.text)) {
            outState.putString(ENTERED_QUESTION_PARAM, keepAskingChatQuestionEt.text.toString())
        }
        if (::mode.isInitialized) {
            outState.putInt(CHAT_MODE_PARAM, mode.ordinal)
        }
        outState.putString(CHAT_ID_PARAM, chatId)
        outState.putString(CHAT_OWNER_ID_PARAM, chatOwnerId)
        outState.putBoolean(CHAT_EXISTS_PARAM, chatExists)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onStart. A sticky BusEventThreadQuestionSent means a question was sent from
     * the full composer meanwhile. The event is consumed and the bar is cleared instead of
     * refilled with the old draft.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(CHAT_MODE_PARAM)) {
            mode = ChatMode.values()[savedInstanceState.getInt(CHAT_MODE_PARAM)]
        }
        val wasEvictedFromCache = checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)
        if (savedInstanceState.containsKey(ENTERED_QUESTION_PARAM) && !wasEvictedFromCache) {
            val question = savedInstanceState.getString(ENTERED_QUESTION_PARAM)
            keepAskingChatQuestionTv.text = question
            keepAskingChatQuestionEt.setText(question)
        } else if (wasEvictedFromCache) {
            clearKeepAskingText()
        }
    }

    /**
     * disablePushesForThread here pairs with removeThreadPushPreference in onStop, covering the
     * time the chat is visible.
     */
    override fun onStart() {
        super.onStart()
        localStorageLazy.value.disablePushesForThread(chatId)

        if (shouldStartRecentPostChecker) {
            setTimer()
        }
        setupConnectionListener()
    }

    /**
     * The tracking params are set before super.onResume(). A removal notice that arrived while
     * dialogs could not be shown is posted now, once, and then cleared.
     */
    override fun onResume() {
        if (!TextUtils.isEmpty(pageViewTrackingSrc)) {
            setPageViewTrackingSrc(pageViewTrackingSrc!!)
            pageViewTrackingSrc = ""
        } else {
            setPageViewTrackingSrc(PageTracker.getInstance().currentPage)
        }
        super.onResume()

        chatWasRemovedDelayedRunnable?.let {
            Handler().post(it)
            chatWasRemovedDelayedRunnable = null
        }
    }

    private fun setPageViewTrackingSrc(src: String) {
        PageTracker.getInstance().setAdditionalParams(ThreadChattingAdditionalParams(src))
    }

    override fun onPause() {
        super.onPause()
        PageTracker.getInstance().resetAdditionalParams()
    }

    /**
     * Returns true only if a sticky event of that class existed, and removes it so it is acted on
     * once.
     */
    private fun <Event: Any> checkAndRemoveEvent(eventClass: Class<Event>): Boolean {
        val event = EventBus.getDefault().getStickyEvent(eventClass)
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event)
            return true
        }
        return false
    }

    /**
     * Besides stopping polling and the network callback, this commits any delete still waiting on
     * its undo snackbar.
     */
    override fun onStop() {
        super.onStop()
        localStorageLazy.value.removeThreadPushPreference(chatId)
        cancelTimer()
        removeConnectionListener()
        finishMessageDeleteIfNeeded()
    }

    /**
     * Sends the hidden message's id to the presenter and broadcasts the change, so a pending
     * removal is not left only in the adapter.
     */
    private fun finishMessageDeleteIfNeeded() {
        if (adapter.isItemRemovalInProgress()) {
            adapter.getTemporarilyRemovedMessage()?.let {
                presenter.deleteMessage(it.id)
                notifyChatChanged()
            }
        }
    }

    /**
     * Saved state takes priority over the intent. If the chat id extra is absent, an exception is
     * logged with the page-view source. The non-null assertions below require both ids to be
     * present.
     */
    private fun loadExtras(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CHAT_ID_PARAM)) {
            chatId = savedInstanceState.getString(CHAT_ID_PARAM)!!
            chatOwnerId = savedInstanceState.getString(CHAT_OWNER_ID_PARAM)!!
            chatExists = savedInstanceState.getBoolean(CHAT_EXISTS_PARAM, false)
        } else {
            if (intent.getStringExtra(CHAT_ID_PARAM) == null) {
                val src = intent.getStringExtra(PAGE_VIEW_TRACKING_SRC)
                crashlytics.logException(Exception("EXTRA_CHAT_ID is empty, page view source = $src"))
            }

            chatId = intent.getStringExtra(CHAT_ID_PARAM)!!
            chatOwnerId = intent.getStringExtra(CHAT_OWNER_ID_PARAM)!!
            chatExists = intent.getBooleanExtra(CHAT_EXISTS_PARAM, false)
            pageViewTrackingSrc = intent.getStringExtra(PAGE_VIEW_TRACKING_SRC)
        }
    }

    /**
     * Skipped while finishing or when the loader is already shown.
     */
    override fun showLoading() {
        if (!isFinishing && loadingView.visibility != View.VISIBLE) {
            loadingView.show()
        }
    }

    /**
     * The list uses a reversed vertical layout, so position 0 sits at the bottom. The window is
     * laid out under a transparent status bar, so the status bar height is added to the top
     * padding. Bottom padding leaves room for the bar.
     */
    private fun loadLayout() {
        loadingView = findViewById(R.id.loadingView)
        chatBackground = findViewById(R.id.answerThreadBackground1)
        recyclerView = findViewById(R.id.threadChattingRecycler)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true))
        val paddingTop = recyclerView.paddingTop + DimenUtils.getStatusBarHeight(this)
        recyclerView.setPadding(
            0,
            paddingTop,
            0,
            resources.getDimensionPixelSize(R.dimen.keepAskingSpacing))
        adapter = ChatAdapter(this, mediaLoadListener, messageActionListener)
        recyclerView.setAdapter(adapter)

        avatarView = findViewById(R.id.ownerAvatarView)
        vipBadgeView = findViewById(R.id.ownerVipStatusBadge)
        userNameView = findViewById(R.id.ownerName)
        userIdView = findViewById(R.id.ownerId)
        chatPrivatelyButton = findViewById(R.id.chatPrivatelyButton)

        setupToolbar()
        setupKeepAsking()
    }

    /**
     * Only owners get the menu. applyChatOwner invalidates the menu once the mode is known, so
     * this runs again then.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (::mode.isInitialized && isOwner()) {
            menuInflater.inflate(R.menu.menu_answer_chat, menu)
        }
        return true
    }

    /**
     * The delete-chat item is visible only to an owner whose chat exists. Example: an owner with
     * chatExists false sees the menu inflated but the item hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        isDeleteAllMenuVisible = ::mode.isInitialized && isOwner() && chatExists
        val menuItem = menu?.findItem(R.id.actionDeleteChat)
        menuItem?.setVisible(isDeleteAllMenuVisible)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The second dialog action confirms. It shows the loader, which onChatDeleted later hides.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.actionDeleteChat -> showDeleteChatDialog(chatId)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showDeleteChatDialog(chatId: String) {
        dialogManager.showDialog(this,
            SimpleDialogType.CHAT_DELETE_NO_TITLE,
            object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    showLoading()
                    presenter.deleteChat(chatId)
                }
            })
    }

    /**
     * The dialog receives isOwner() to decide which options it offers, and reports back through
     * onMessageDeleteSelected or onMessageReportSelected.
     */
    private fun showQuestionOptionsMenu(chatMessage: ChatMessage) {
        if (canShowDialog()) {
            AnswerChatMessageOptionsDialog
                .newInstance(chatMessage, isOwner())
                .show(supportFragmentManager, "ChatMessageOptionsDialog")
        }
    }

    private fun reportMessage(message: ChatMessage, type: BlockReportActivity.BlockReportType) {
        OpenBlockReportAction(type, message.id).execute(this)
    }

    /**
     * The message is removed from the adapter at once, but the server delete is deferred. Tapping
     * undo dismisses the snackbar with an action event, which does not delete.
     */
    private fun deleteMessage(chatMessage: ChatMessage) {
        adapter.removeMessageTemporary(chatMessage)

        messageRemoveUndoSnackbar =
            Snackbar.make(findViewById(R.id.answerThreadRoot),
                R.string.thread_chatting_archived,
                Snackbar.LENGTH_LONG).also { snackbar ->
                snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.black_opacity_90))
                snackbar.setTextColor(ContextCompat.getColor(this, R.color.white_opacity_70))
                snackbar.setActionTextColor(
                    ContextCompat.getColor(this, ThemeUtils.getInstance().colorForCurrentTheme))
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        // A timeout or a replacing snackbar commits the delete. For example,
                        // deleting a second message while the first snackbar is still up dismisses
                        // the first with DISMISS_EVENT_CONSECUTIVE, so the first message is
                        // deleted.
                        if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                            presenter.deleteMessage(chatMessage.id)
                        }
                    }
                })

                snackbar.setAction(R.string.misc_messages_undo,
                    UndoAction(chatMessage.id)).show()
            }
    }

    /**
     * Looks up the bar's views and wires their listeners. The owner-only buttons each open the
     * answer composer with a preset action, and the secret action plus its spacer follow the
     * configuration flag.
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
        if (AppConfiguration.instance().isSecretAnswersCreateEnabled) {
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

        keepAskingActionSecret.setOnClickListener(KeepAskingOwnerOptionsClickListener(
            ComposeAnswerActivity.AnswerComposerOpenAction.SECRET))
        keepAskingActionCamera.setOnClickListener(KeepAskingOwnerOptionsClickListener(
            ComposeAnswerActivity.AnswerComposerOpenAction.CAMERA))
        keepAskingActionGallery.setOnClickListener(KeepAskingOwnerOptionsClickListener(
            ComposeAnswerActivity.AnswerComposerOpenAction.GALLERY))
        keepAskingActionGif.setOnClickListener(KeepAskingOwnerOptionsClickListener(
            ComposeAnswerActivity.AnswerComposerOpenAction.GIF))
        keepAskingActionMore.setOnClickListener(KeepAskingOwnerOptionsClickListener(
            ComposeAnswerActivity.AnswerComposerOpenAction.SHARE_SETTINGS))

        keepAskingChatQuestionEt = keepAskingView.findViewById(R.id.keepAskingThreadQuestionEt)
        keepAskingChatQuestionTv = keepAskingView.findViewById(R.id.keepAskingThreadQuestionTv)
        keepAskingCharacterCount = keepAskingView.findViewById(R.id.characterCount)
        val toggleText: AppCompatTextView = keepAskingView.findViewById(R.id.animatedToggleText)
        keepAskingAnonymityToggle.setOpenImageUrl(userManager.user.avatarThumbUrl)
        ThemeUtils.applyThemeColorFilter(this, sendButton.background)
        keepAskingCharacterCount.text = MAX_CHARACTER.toString()

        toggleText.setOnClickListener(toggleTextClickListener)
        keepAskingView.setOnClickListener(expandKeepAskingClickListener)
        keepAskingOpenFullComposerBtn.setOnClickListener(openFullComposerClickListener)
        keepAskingChatQuestionEt.addTextChangedListener(keepAskingComposerTextWatcher)
        sendButton.setOnClickListener(sendButtonClickListener)

        keepAskingAnonymityToggle.setAnonymityChangeCallback(anonymityChangeCallback)

        // Back while the edit text has focus collapses the bar without hiding the keyboard here.
        // Returning false lets the key event continue.
        keepAskingChatQuestionEt.setOnKeyDPreImeListener { keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                collapseKeepAsking(false)
            }
            false
        }
        keyboardUtilKeepAsking = KeyboardUtil(this, keepAskingView)
    }

    private fun openAnswerComposer(
        action: ComposeAnswerActivity.AnswerComposerOpenAction? = null) {
        keepAskingChatQuestionEt.text.toString()
    }

    /**
     * Carries the bar's anonymity toggle over to the full composer as ANONIMOUS or OPEN.
     */
    private fun openFullQuestionComposer(question: ThreadQuestion) {
        val anonymityState = if (keepAskingAnonymityToggle.anonymity)
            OpenThreadQuestionComposerAction.ThreadAnonimityState.ANONIMOUS
        else
            OpenThreadQuestionComposerAction.ThreadAnonimityState.OPEN
        OpenThreadQuestionComposerAction(question, anonymityState).execute(this)
    }

    /**
     * The toolbar starts fully transparent and is padded below the status bar; scrolling makes it
     * opaque.
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.threadChattingToolbar)
        setSupportActionBar(toolbar)
        toolbar.setPadding(0, DimenUtils.getStatusBarHeight(this), 0, 0)
        toolbar.background.alpha = 0
        setupFullScreenBackground()
        setupRecyclerScrollBehaviour()
    }

    private fun setupFullScreenBackground() {
        val window = window
        // Lets content draw under the status bar, which is why the list and toolbar add the status
        // bar height as padding.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setupRecyclerScrollBehaviour() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateToolbarIfNeeded(recyclerView)
                loadMoreItemsIfNeeded(recyclerView, dy)
            }

            // && binds tighter than ||. The toolbar is updated when the last item is visible (with
            // a non-null adapter) or when position 0 is visible, which covers both ends of the
            // list.
            private fun updateToolbarIfNeeded(recyclerView: RecyclerView) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (recyclerView.adapter != null &&
                    lastVisibleItemPosition == recyclerView.adapter!!.itemCount - 1 ||
                    firstVisibleItemPosition == 0) {
                    updateToolbarState(recyclerView.computeVerticalScrollOffset())
                }
            }

            // With the reversed layout, dy < 0 moves toward older messages at higher positions.
            // Example: 40 items with the last visible at 34 leaves 6, which is below 7, so older
            // messages before oldestItemTimestamp are requested. This can repeat on every scroll
            // event in that range.
            private fun loadMoreItemsIfNeeded(recyclerView: RecyclerView, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (dy < 0) {
                    if (adapter.itemCount - lastVisibleItemPosition < LOAD_MORE_SCROLL_OFFSET) {
                        presenter.loadMoreMessages(adapter.oldestItemTimestamp)
                    }
                }
            }
        })
    }

    /**
     * Opacity grows with the scroll offset, capped at 60 dp. For example, at 3x density the cap is
     * 180 px: a scroll of 90 px gives alpha 127, and 500 px is capped to 180, giving 255.
     * Elevation is added only when the cap is reached.
     */
    private fun updateToolbarState(scrollY: Int) {
        val dipsToIntPixels = DimenUtils.dipsToIntPixels(60f)
        val offset = Math.min(scrollY, dipsToIntPixels)
        val targetOpacity = Math.abs(offset * 255 / dipsToIntPixels)

        toolbar.background.alpha = targetOpacity
        val elevation = if (dipsToIntPixels - offset == 0) {
            resources.getDimensionPixelSize(R.dimen.threadViewToolbarElevation)
        } else {
            0
        }
        toolbar.elevation = elevation.toFloat()
    }

    /**
     * Without a network, the presenter is built but not initialized. The network-available
     * callback later calls init() if the list is still empty.
     */
    private fun initPresenter() {
        presenter = AnswerChatPresenter(
            this,
            AnswerChatRepositoryImpl(),
            coroutineScope,
            chatId,
            chatOwnerId,
            chatExists)

        if (isNetworkAvailable()) {
            presenter.init()
        } else {
            showNetworkUnavailableError()
        }
    }

    override fun hideLoading() {
        if (!isFinishing) {
            loadingView.hide()
        }
    }

    /**
     * The mode is decided here. OWNER means the owner is the signed-in user; only viewers get the
     * owner's details in the toolbar. The menu, the bar and its hint all depend on the mode, so
     * they are refreshed after it is set.
     */
    override fun applyChatOwner(user: User) {
        this.chatOwner = user
        this.adapter.applyChatOwner(user)
        mode = if (user.isSelfProfile()) {
            ChatMode.OWNER
        } else {
            applyChatOwnerToToolbar(user)
            ChatMode.VIEWER
        }
        invalidateOptionsMenu()
        showKeepAskingView()
        setKeepAskingHint()
    }

    /**
     * Used as the title passed to the full question composer.
     */
    override fun applyRootQuestion(rootQuestion: WallQuestion) {
        chatTitle = rootQuestion.body
    }


    private fun setKeepAskingHint() {
        val hint = if (isOwner()) {
            getString(R.string.thread_reply)
        } else {
            getString(R.string.answer_chat_composer_message_to, chatOwner?.fullName)
        }
        keepAskingChatQuestionTv.hint = hint
        keepAskingChatQuestionEt.hint = hint
    }

    /**
     * Shows the private-chat button when enabled; only otherwise is the VIP badge given the user's
     * status. The avatar, name, id and badge all open the owner's profile.
     */
    private fun applyChatOwnerToToolbar(user: User) {
        avatarView.setVisible(true)
        avatarView.setUserName(user.fullName)
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar)
        avatarView.setImageUrl(user.avatarThumbUrl)
        userNameView.text = user.fullName
        userIdView.text = getString(R.string.user_id_placeholder, user.uid)

        if (AppConfiguration.instance().isPrivateChatEnabled) {
            chatPrivatelyButton.setVisible(true)
            chatPrivatelyButton.applyForClickAction(
                OpenPrivateChatAction("", chatOwnerId, "PCH_answer_chat"), this)
        } else {
            chatPrivatelyButton.setVisible(false)
            vipBadgeView.applyUserStatus(user)
        }

        val openProfileClickAction = OpenUserProfileAction(user.uid)
        avatarView.applyForClickAction(openProfileClickAction, this)
        userNameView.applyForClickAction(openProfileClickAction, this)
        userIdView.applyForClickAction(openProfileClickAction, this)
        vipBadgeView.applyForClickAction(openProfileClickAction, this)
    }

    /**
     * Stored so expandKeepAsking can reset the toggle to this value on each open.
     */
    override fun displayAnonymityState(chatOwnerAllowsAnonQuestion: Boolean) {
        this.chatOwnerAllowsAnonQuestion = chatOwnerAllowsAnonQuestion
        keepAskingAnonymityToggle.anonymity = chatOwnerAllowsAnonQuestion
    }

    override fun applyChatItems(items: List<ThreadItemInterface>) {
        adapter.setItems(items)
    }

    override fun appendChatItems(items: List<ThreadItemInterface>) {
        adapter.appendItems(items)
    }

    /**
     * Older items go to the top of the data (index 0 of the call). The delete menu may need to
     * appear now that messages exist.
     */
    override fun appendChatItemsToStart(items: List<ThreadItemInterface>) {
        runOnUiThread {
            addDeleteAllMenuItemIfNeeded()
            adapter.appendItems(0, items)
        }
    }

    /**
     * The current background drawable is kept as the placeholder while the blurred image loads.
     */
    override fun setBlurBackground(backgroundUrl: String) {
        runOnUiThread {
            val placeHolder = chatBackground.background
            loadBlurImageWithPlaceholder(chatBackground, backgroundUrl, 10, 1, placeHolder)
        }
    }

    private fun showNetworkUnavailableError() {
        showError(R.string.errors_network_error)
    }

    /**
     * Also re-enables the send button so a failed send can be retried. It runs for errors
     * unrelated to sending too.
     */
    override fun showError(@StringRes errorResId: Int) {
        sendButton.isEnabled = true
        showToastOnTop(errorResId, Toast.LENGTH_LONG)
    }

    /**
     * A sent message means the chat now exists, so the delete item can appear. The bar is emptied
     * and collapsed, and other screens are told.
     */
    override fun onMessageSent() {
        chatExists = true
        addDeleteAllMenuItemIfNeeded()
        clearKeepAskingText()
        collapseKeepAsking(true)
        sendButton.isEnabled = true
        notifyChatChanged()
    }

    /**
     * If only the root question is left, the chat counts as deleted: polling stops, the menu is
     * rebuilt without the delete item, and the presenter is told.
     */
    override fun onMessageDeleted(messageId: String) {
        adapter.removeFromUndoCache(messageId)
        if (adapter.hasOnlyRootQuestion()) {
            chatExists = false
            stopRecentMessagesChecker()
            invalidateOptionsMenu()
            notifyChatDeleted()
        } else {
            notifyChatChanged()
        }
    }

    /**
     * Puts the message back into the list at its place.
     */
    override fun onMessageDeleteError(@StringRes errorResId: Int, messageId: String) {
        showError(errorResId)
        adapter.undoMessageDelete(messageId)
    }

    /**
     * After 2 s, listeners and the presenter are told. If the activity can still act, the loader
     * shown by the confirm dialog is hidden and the chat is loaded again from scratch.
     */
    override fun onChatDeleted() {
        chatExists = false
        cancelTimer()
        invalidateOptionsMenu()
        Handler().postDelayed({
                                  notifyChatDeleted()
                                  if (canPerformTransaction()) {
                                      hideLoading()
                                      presenter.init()
                                  }
                              }, 2000)
    }

    /**
     * onPrepareOptionsMenu recomputes visibility, so a redraw is needed only while the item is
     * hidden.
     */
    private fun addDeleteAllMenuItemIfNeeded() {
        if (!isDeleteAllMenuVisible) {
            invalidateOptionsMenu()
        }
    }

    private fun notifyChatDeleted() {
        presenter.onChatRemoved()
        notifyChatChanged()
    }

    /**
     * Broadcast through the application context so other screens showing this item can refresh.
     */
    private fun notifyChatChanged() {
        WallItemBroadcastReceiver.notifyAnswerChatChanged(applicationContext)
    }

    private fun showKeepAskingView() {
        if (keepAskingView.visibility != View.VISIBLE) {
            keepAskingView.visibility = View.VISIBLE
        }
    }

    private fun clearKeepAskingText() {
        keepAskingChatQuestionEt.setText("")
        keepAskingChatQuestionTv.setText("")
    }

    /**
     * Swaps the edit text for the one-line preview and hides whichever option row the mode uses.
     * Passing 0 to addRule removes the alignment rules, so the send button is centred again. The
     * draft is copied into the preview so it stays visible.
     */
    private fun collapseKeepAsking(hideKeyboard: Boolean) {
        if (hideKeyboard) {
            KeyboardHelper.hideKeyboard(keepAskingChatQuestionEt)
        }
        keepAskingChatQuestionEt.clearFocus()
        if (isOwner()) {
            keepAskingOptionsChatOwner.setVisible(false)
        } else {
            keepAskingOptions.setVisible(false)
        }
        keepAskingOpenFullComposerBtn.setVisible(false)
        keepAskingGreyLine.setVisible(true)
        keepAskingChatQuestionEt.setVisible(false)
        keepAskingChatQuestionTv.setVisible(true)

        val layoutParams = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0)
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        sendQuestionContainer.layoutParams = layoutParams

        keepAskingChatQuestionTv.text = keepAskingChatQuestionEt.text
    }

    /**
     * Owners get their option row; viewers get theirs, with the send button aligned to it. Focus
     * and the keyboard go to the edit text, and the anonymity toggle returns to the owner's
     * default.
     */
    private fun expandKeepAsking() {
        if (isOwner()) {
            showKeepAskingView()
            keepAskingOptionsChatOwner.setVisible(true)
        }
        keepAskingChatQuestionTv.setVisible(false)
        keepAskingGreyLine.setVisible(false)
        keepAskingChatQuestionEt.setVisible(true)
        val layoutParams = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        if (!isOwner()) {//show composer options only for viewers
            keepAskingOptions.setVisible(true)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptions)
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptions)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        }
        sendQuestionContainer.layoutParams = layoutParams

        keepAskingChatQuestionEt.isFocusableInTouchMode = true
        keepAskingChatQuestionEt.requestFocus()
        KeyboardHelper.showKeyboard(keepAskingChatQuestionEt)
        keepAskingAnonymityToggle.anonymity = chatOwnerAllowsAnonQuestion
    }

    /**
     * While editing, a touch above the bar collapses it and is consumed, so it never reaches the
     * list or toolbar.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (keepAskingChatQuestionEt.hasFocus() && isOutOfKeepAskingTouch(ev)) {
            collapseKeepAsking(true)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the vertical position is compared; any touch above the bar's top edge counts.
     */
    private fun isOutOfKeepAskingTouch(event: MotionEvent): Boolean {
        val location = IntArray(2)
        keepAskingView.getLocationOnScreen(location)
        return event.y < location[1]
    }

    /**
     * Sets the flag so the lifecycle and network callbacks can start polling again later.
     */
    override fun startRecentMessagesChecker() {
        setTimer()
        shouldStartRecentPostChecker = true
    }

    override fun stopRecentMessagesChecker() {
        shouldStartRecentPostChecker = false
        cancelTimer()
    }

    /**
     * Does nothing if a timer is running. The first poll comes after 10 s, then one every 1000 ms
     * times the configured seconds; for example, 5 seconds gives a 5000 ms period.
     */
    private fun setTimer() {
        if (chatTimer == null) {
            chatTimer = Timer()
            chatTimer!!.schedule(ChatTimerTask(),
                                 CHAT_TIMER_SCHEDULE_START_DELAY,
                                 CHAT_TIMER_SCHEDULE_STEP * AppConfiguration.instance()
                                     .answerChatUpdatePeriodSeconds)
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and setTimer
     * builds a new one.
     */
    private fun cancelTimer() {
        chatTimer?.cancel()
        chatTimer = null
    }

    /**
     * Reacts only to broadcasts about this chat's question id. An unlocked secret answer replaces
     * the answer object on the matching item, compared by identity, and only that row is rebound.
     */
    private fun getThreadWallItemReceiver(): SimpleWallItemReceiver {
        return object : SimpleWallItemReceiver() {
            override fun onAnswerRemoved(questionId: String) {
                if (chatId == questionId) {
                    tryShowChatWasRemovedDialog()
                }
            }

            override fun onSecretAnswerUnlocked(questionId: String, updatedAnswer: Answer) {
                val questionInterface = adapter.getItemById(questionId)?.getQuestionItem()
                if (questionInterface is WallQuestion) {
                    if (questionInterface.answer !== updatedAnswer) {
                        questionInterface.answer = updatedAnswer
                        adapter.notifyItemById(questionId)
                    }
                }
            }
        }
    }

    /**
     * When a dialog cannot be shown now, it is deferred to the next onResume. The presenter and
     * listeners are told immediately either way.
     */
    override fun tryShowChatWasRemovedDialog() {
        if (canShowDialog()) {
            showChatWasRemovedDialog()
        } else {
            chatWasRemovedDelayedRunnable = Runnable { showChatWasRemovedDialog() }
        }
        notifyChatDeleted()
    }

    /**
     * Confirming broadcasts the change and closes the chat.
     */
    private fun showChatWasRemovedDialog() {
        dialogManager.showDialog(this,
            SimpleDialogType.THREAD_HAS_BEEN_REMOVED,
            object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    notifyChatChanged()
                    finish()
                }
            })
    }

    /**
     * The default network callback needs API 24. On older versions no listener is registered, so
     * no automatic retry happens there.
     */
    private fun setupConnectionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(connectionListener)
        }
    }

    private fun removeConnectionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(connectionListener)
        }
    }

    private fun isOwner(): Boolean {
        return mode == ChatMode.OWNER
    }

    /**
     * Tears down the receiver, coroutines, timer, presenter and keyboard helper that were set up
     * over the activity's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        chatItemBroadcastReceiver.unregister(this)
        coroutineScope.cancel()
        cancelTimer()
        presenter.destroy()
        keyboardUtilKeepAsking?.disable()
    }

    override fun onMessageDeleteSelected(current: ChatMessage) {
        deleteMessage(current)
    }

    override fun onMessageReportSelected(current: ChatMessage) {
        reportMessage(current, BlockReportActivity.BlockReportType.CHAT_MESSAGE)
    }

    override fun getPageName(): String {
        return "Chat"
    }

    /**
     * Position 0 is the newest message at the bottom because the layout is reversed.
     */
    override fun scrollToBottom() {
        recyclerView.scrollToPosition(0)
    }

    /**
     * Built on OnSingleClickListener, so each owner option opens the answer composer with its
     * preset action once per tap.
     */
    private inner class KeepAskingOwnerOptionsClickListener(private val action: ComposeAnswerActivity.AnswerComposerOpenAction) :
        OnSingleClickListener() {

        override fun onSingleClick(view: View?) {
            openAnswerComposer(action)
        }
    }

    private inner class UndoAction(private val messageId: String) : View.OnClickListener {
        override fun onClick(view: View) {
            // undoMessageDelete returns the restored position. Position 0 is the newest message,
            // which is then scrolled back into view.
            if (adapter.undoMessageDelete(messageId) == 0) {
                // we've just undeleted the newest message - need to scroll to bottom
                scrollToBottom()
            }
        }
    }

    /**
     * setTimer creates a new instance each time it schedules.
     */
    private inner class ChatTimerTask : TimerTask() {
        /**
         * Runs on the Timer's background thread, so the adapter is read on the UI thread. No poll
         * is made while a delete is waiting in the undo snackbar, so the refresh cannot bring back
         * the hidden message.
         */
        override fun run() {
            runOnUiThread {
                if (!adapter.isItemRemovalInProgress()) {
                    presenter.loadRecentMessages(adapter.newestMessageTimestamp, false, false)
                }
            }
        }
    }

    companion object {

        /**
         * The delay is in milliseconds. The step is multiplied by the configured update period in
         * seconds.
         */
        private val CHAT_TIMER_SCHEDULE_START_DELAY: Long = 10000
        private val CHAT_TIMER_SCHEDULE_STEP: Long = 1000

        /**
         * The number of items left beyond the last visible one below which older messages are
         * requested.
         */
        private val LOAD_MORE_SCROLL_OFFSET = 7

        /**
         * Used here only for the remaining-character counter.
         */
        private val MAX_CHARACTER = 300

        /**
         * These keys are shared by the launch intent extras and the saved-state bundle.
         */
        private val CHAT_ID_PARAM = "chat_id"

        private val CHAT_OWNER_ID_PARAM = "chat_owner_id"

        private val CHAT_MODE_PARAM = "chat_mode"

        private val ENTERED_QUESTION_PARAM = "entered_question"

        private val CHAT_EXISTS_PARAM = "chat_exists"

        private val PAGE_VIEW_TRACKING_SRC = "page_view_tracking_src"

        /**
         * qid becomes chatId and uid becomes chatOwnerId. src feeds page tracking on the first
         * resume.
         */
        fun createChatIntent(context: Context,
                             qid: String,
                             uid: String,
                             chatExists: Boolean,
                             src: String): Intent {
            return Intent(context, AnswerChatActivity::class.java).apply {
                putExtra(CHAT_ID_PARAM, qid)
                putExtra(CHAT_OWNER_ID_PARAM, uid)
                putExtra(CHAT_EXISTS_PARAM, chatExists)
                putExtra(PAGE_VIEW_TRACKING_SRC, src)
            }
        }
    }
}
