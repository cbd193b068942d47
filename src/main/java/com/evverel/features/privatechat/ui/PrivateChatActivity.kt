/*
 * Runs a one-to-one private chat screen. It reads the chat id, buddy id and subscription-popup
 * source from the launch intent and builds a PrivateChatPresenter from them; as
 * PrivateChatContract.View it receives the chat mode, buddy, messages, errors and dialog requests
 * back from that presenter. Messages sit in a reverse-ordered ChatAdapter, so position 0 is the
 * newest message at the bottom; scrolling up requests older pages and a Timer polls for newer
 * ones. A collapsible composer at the bottom sends MessageToSend objects, and only the initiator
 * can send anonymously. Deleting a message is deferred behind an undo snackbar, while polling and
 * the network callback follow onStart and onStop.
 */
package com.evverel.features.privatechat.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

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
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.dialog.SimpleDialogType
import com.evverel.core.eventbus.events.BusEventThreadQuestionSent
import com.evverel.core.eventbus.events.SubscriptionBuyCanceled
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.params.ThreadChattingAdditionalParams
import com.evverel.core.user.UserManager
import com.evverel.core.view.CustomOnPreImeEditText
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.core.view.progress.LoadingView
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.extensions.applyForClickAction
import com.evverel.extensions.isNetworkAvailable
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.answerchat.ui.ChatAdapter
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle
import com.evverel.features.privatechat.model.MessageToSend
import com.evverel.features.privatechat.repo.PrivateChatRepositoryImpl
import com.evverel.features.profile.receiver.SimpleProfileReceiver
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.features.thread.KeyboardUtil
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.DimenUtils
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.snackbar.Snackbar

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

/**
 * Serves both as the presenter's view and as the listener for the message options dialog, whose
 * delete choice arrives through onMessageDeleteSelected.
 */
class PrivateChatActivity :
    VideoCapableActivity(),
    PrivateChatContract.View,
    PrivateChatMessageOptionsDialog.ChatMessageOptionsDialogActions {
    private val TAG = this::class.java.simpleName

    /**
     * Which side of the chat the current user is on; mode stays null until applyChatMode runs. The
     * ordinal is saved in onSaveInstanceState and looked up by index on restore, so reordering
     * these constants changes what a restored activity gets.
     */
    enum class ChatMode {
        INITIATOR,
        RECEIVER,
    }

    /**
     * Replaced by updateChatId when the presenter reports another id, so later block, report,
     * push-preference and broadcast calls use the newest value.
     */
    private var chatId: String = ""
    private var chatBuddyId: String = ""
    /**
     * Source tag from the launching screen, passed unchanged to subscription dialogs and to chats
     * opened from here, and mapped through trackingSrc for the presenter.
     */
    private var trackingSrcSubscriptionPopup = ""
    private lateinit var presenter: PrivateChatPresenter

    private val appConfiguration: AppConfiguration = AppConfiguration.instance()

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private val profileChangedBroadcastReceiver = ProfileChangedBroadcastReceiver()

    private var mode: ChatMode? = null
    private var chatBuddy: User? = null

    /**
     * Non-null only while polling runs; setTimer and cancelTimer keep at most one Timer alive.
     */
    private var chatTimer: Timer? = null
    /**
     * Remembers that the presenter asked for polling, so onStart and a regained network can
     * restart a timer that onStop or a lost network cancelled.
     */
    private var shouldStartRecentPostChecker = false
    /**
     * Last anonymity choice for this buddy: loaded from LocalStorage in onCreate, updated by the
     * toggle callback or by the presenter, and pushed onto the toggle each time the composer
     * expands.
     */
    private var anonymityToggleLastSelectedState = false
    /**
     * Kept so that a second deletion can dismiss the previous undo snackbar before showing its
     * own.
     */
    private var messageRemoveUndoSnackbar: Snackbar? = null
    /**
     * Set by showSubscriptionDialog; when true, a SubscriptionBuyCanceled event closes the chat
     * for the initiator.
     */
    private var closeChatIfPaymentCanceled = false

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    private val messageActionListener: ChatAdapter.MessageActionListener =
        object : ChatAdapter.MessageActionListener {
            override fun onMessageClick(v: View, selectedItem: ChatMessage) {
                // Only the user's own messages open the options dialog; taps on the buddy's
                // messages do nothing.
                if (selectedItem.isOwn) {
                    showQuestionOptionsMenu(selectedItem)
                }
            }

            override fun onActivateAction() {
                // Uses the fixed PCH_expired_receiver source rather than the launch source.
                openSubscriptionDialogWithSrc("PCH_expired_receiver")
            }

            // Opens the chat with the given id for the same buddy and source, then finishes this
            // screen so the two chats do not stack.
            override fun onOpenChatAction(chatId: String) {
                OpenPrivateChatAction(
                    chatId,
                    chatBuddyId,
                    trackingSrcSubscriptionPopup,
                ).execute(this@PrivateChatActivity)

                finish()
            }
        }

    private lateinit var loadingView: LoadingView
    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var adapter: ChatAdapter
    private lateinit var avatarView: AvatarInitialsView
    private lateinit var userNameView: AppCompatTextView
    private lateinit var userIdView: AppCompatTextView
    private lateinit var toolbar: Toolbar
    private lateinit var blockChatButton: AppCompatTextView
    private lateinit var keepAskingView: ViewGroup
    private lateinit var keepAskingGreyLine: View
    private lateinit var sendButton: ImageView
    private lateinit var sendQuestionContainer: FrameLayout
    private lateinit var keepAskingOptions: View
    private lateinit var keepAskingAnonymityToggle: AnonymityToggle
    private lateinit var keepAskingChatQuestionTv: AppCompatTextView
    private lateinit var keepAskingChatQuestionEt: CustomOnPreImeEditText
    private lateinit var keepAskingCharacterCount: AppCompatTextView
    private var keyboardUtilKeepAsking: KeyboardUtil? = null

    /**
     * Loaded media changes item heights and with them the scroll offset, so the toolbar state is
     * recomputed after a 20 ms delay, and only if canPerformTransaction allows it.
     */
    private val mediaLoadListener = MediaHolder.LoadListener {
        Handler().postDelayed(
            {
                if (canPerformTransaction()) {
                    updateToolbarState(recyclerView.computeVerticalScrollOffset())
                }
            },
            20L,
        )
    }

    private val toggleTextClickListener = View.OnClickListener { keepAskingAnonymityToggle.toggle() }

    /**
     * Tapping the collapsed composer expands it only when the editor is hidden and the chat mode
     * is known, because expandKeepAsking depends on isInitiator and on the presenter's anonymity
     * rule.
     */
    private val expandKeepAskingClickListener = View.OnClickListener {
        if (keepAskingChatQuestionEt.visibility != View.VISIBLE) {
            if (isChatModeInitialized) {
                expandKeepAsking()
            }
        }
    }

    private val keepAskingComposerTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Shows the characters left out of KEEP_ASKING_MAX_CHARS; with 12 characters typed it
            // shows 288.
            keepAskingCharacterCount.text = Integer.toString(KEEP_ASKING_MAX_CHARS - s.length)
        }
    }

    /**
     * The button is disabled before sending to block repeat taps; onMessageSent, showError and
     * openSubscriptionDialogWithSrc each turn it back on.
     */
    private val sendButtonClickListener = View.OnClickListener {
        if (isNetworkAvailable()) {
            sendButton.isEnabled = false
            sendMessage(textToSend)
        } else {
            showNetworkUnavailableError()
        }
    }

    /**
     * Holds the chat-removed dialog when it could not be shown at once. onResume posts and clears
     * it, and while it is set the network callback makes no reconnect attempts.
     */
    private var chatWasRemovedDelayedRunnable: Runnable? = null
    /**
     * ConnectivityManager delivers these callbacks off the main thread, which is why view work
     * inside them goes through runOnUiThread.
     */
    private val connectionListener = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (chatWasRemovedDelayedRunnable != null) {
                // If chat was removed, we don't perform any attempts to reconnect to the chat.
                return
            }
            // An empty adapter means the chat never loaded. The loader is shown if the presenter
            // is not initialized yet, and presenter.init is retried after 5 s if the list is still
            // empty by then.
            if (adapter.isEmpty()) {
                if (canPerformTransaction()) {
                    if (!presenter.isInitialized) {
                        runOnUiThread { showLoading() }
                    }
                }

                recyclerView.postDelayed(
                    {
                        if (adapter.isEmpty() && canPerformTransaction()) {
                            // connection is unstable, do attempt to init the chat
                            presenter.init()
                        }
                    },
                    5000L,
                )
            } else {
                // With messages already shown, only the polling timer is restarted, and only if
                // the presenter had started it. The timer field is only touched on the main thread.
                runOnUiThread {
                    if (shouldStartRecentPostChecker) setTimer()
                }
            }
        }

        // Losing the network stops polling and shows the error toast; the timer comes back through
        // onAvailable when shouldStartRecentPostChecker is set.
        override fun onLost(network: Network) {
            runOnUiThread {
                showNetworkUnavailableError()
                cancelTimer()
            }
        }
    }

    /**
     * Order matters here: loadExtras supplies the ids the presenter is built from, loadLayout runs
     * first so the lateinit views exist by the time presenter.init can call back into them, and
     * the user observer is attached only after the lateinit presenter is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_thread_chatting)
        loadExtras()
        loadLayout()
        initPresenter()
        setupCurrentUserObserver()

        // The stored choice is only remembered here; it reaches the toggle when expandKeepAsking
        // runs.
        anonymityToggleLastSelectedState = localStorage.getAnonymityStateInPrivateChat(chatBuddyId)
        profileChangedBroadcastReceiver.register(this)
    }

    /**
     * All three extras are required, and a missing one makes the !! throw NullPointerException;
     * createChatIntent sets each of them.
     */
    private fun loadExtras() {
        chatId = intent.getStringExtra(EXTRA_CHAT_ID)!!
        chatBuddyId = intent.getStringExtra(EXTRA_CHAT_BUDDY_ID)!!
        trackingSrcSubscriptionPopup = intent.getStringExtra(PCH_SRC_SUBSCRIPTION_POPUP)!!
    }

    private fun loadLayout() {
        hideColorBackground()
        loadingView = findViewById(R.id.loadingView)

        // Reverse layout puts adapter position 0 at the bottom, so the newest message sits next to
        // the composer and scrolling up moves toward higher positions.
        recyclerView = findViewById(R.id.threadChattingRecycler)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        // The window lays out under the status bar, so the top padding grows by the status bar's
        // height; the bottom padding keeps keepAskingSpacing free for the composer.
        var statusBarHeight = DimenUtils.getStatusBarHeight(this)
        statusBarHeight += recyclerView.paddingTop
        recyclerView.setPadding(
            0,
            statusBarHeight,
            0,
            resources.getDimensionPixelSize(R.dimen.keepAskingSpacing),
        )
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        adapter = ChatAdapter(this, mediaLoadListener, messageActionListener, true)
        recyclerView.adapter = adapter

        avatarView = findViewById(R.id.ownerAvatarView)
        userNameView = findViewById(R.id.ownerName)
        userIdView = findViewById(R.id.ownerId)
        blockChatButton = findViewById(R.id.blockChatButtonButton)

        setupToolbar()
        setupKeepAsking()
    }

    private fun hideColorBackground() {
        findViewById<View>(R.id.answerThreadBackground1).setVisible(false)
        findViewById<View>(R.id.answerThreadBackground2).setVisible(false)
    }

    /**
     * The toolbar starts fully transparent and sits below the status bar through its padding;
     * updateToolbarState fades its background in as the list scrolls. The navigation icon is drawn
     * at 125 of 255 alpha.
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.threadChattingToolbar)
        val navigationIcon: Drawable? = toolbar.navigationIcon
        if (navigationIcon != null) {
            navigationIcon.alpha = 125
        }
        setSupportActionBar(toolbar)
        toolbar.setPadding(0, DimenUtils.getStatusBarHeight(this), 0, 0)
        toolbar.background.alpha = 0
        setupFullScreen()
        setupRecyclerScrollBehaviour()
    }

    private fun setupFullScreen() {
        val window = window
        // Lets content lay out beneath the transparent status bar, which the padding in loadLayout
        // and setupToolbar makes up for.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Without a network the presenter is built but not initialized; the connection callback's
     * onAvailable later calls presenter.init if the list is still empty after 5 s.
     */
    private fun initPresenter() {
        presenter = PrivateChatPresenter(
            this,
            PrivateChatRepositoryImpl(),
            chatId,
            chatBuddyId,
            userManager.user,
            PageTracker.getInstance(),
            this.trackingSrc,
        )
        if (isNetworkAvailable()) {
            presenter.init()
        } else {
            showNetworkUnavailableError()
        }
    }

    /**
     * Maps the popup source to the presenter's tracking source; for example PCH_answer_chat yields
     * chat, and any value not listed yields null.
     */
    private val trackingSrc: String?
        get() = when (trackingSrcSubscriptionPopup) {
            "PCH_profile" -> "profile"
            "PCH_tab_notifications" -> "tab_notifications"
            "PCH_anchor_popup" -> "say_thanks_popup"
            "PCH_answer_chat" -> "chat"
            "PCH_friends_page" -> "friends"
            else -> null
        }

    private fun setupCurrentUserObserver() {
        // Each new user value is forwarded to the presenter, and the observation is bound to this
        // activity's lifecycle.
        userManager.userLiveData.observe(this) { user -> presenter.updateCurrentUser(user) }
    }

    /**
     * Only a non-empty draft and a known chat mode are saved, with the mode stored as its ordinal.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(keepAskingChatQuestionEt.text)) {
            outState.putString(BUNDLE_KEEP_ASKING_QUESTION, keepAskingChatQuestionEt.text.toString())
        }
        if (isChatModeInitialized) {
            outState.putInt(BUNDLE_CHAT_MODE, mode!!.ordinal)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing while finishing or when the loader is already visible, so the calls from the
     * network callback and the delete dialog do not show it again.
     */
    fun showLoading() {
        if (!isFinishing) {
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.show()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(BUNDLE_CHAT_MODE)) {
            // Restores mode by ordinal; ChatMode's constant order decides the result.
            mode = ChatMode.values()[savedInstanceState.getInt(BUNDLE_CHAT_MODE)]
        }
        // A sticky BusEventThreadQuestionSent means the draft was already sent, so the saved text
        // is dropped rather than restored; removing the event means it is acted on only once.
        val eventRemoved = checkAndRemoveEvent(BusEventThreadQuestionSent::class.java)
        if (savedInstanceState.containsKey(BUNDLE_KEEP_ASKING_QUESTION) && !eventRemoved) {
            val saveKeepAskingQuestionText =
                savedInstanceState.getString(BUNDLE_KEEP_ASKING_QUESTION)
            keepAskingChatQuestionTv.text = saveKeepAskingQuestionText
            keepAskingChatQuestionEt.setText(saveKeepAskingQuestionText)
        } else if (eventRemoved) {
            // sticky event had been processed, but activity was paused. question was sent while activity was paused
            clearKeepAskingText()
        }
    }

    /**
     * Pushes for this chat are disabled while it is visible and the preference is removed in
     * onStop; the timer resumes only if the presenter had requested polling.
     */
    override fun onStart() {
        super.onStart()
        localStorage.disablePushesForThread(chatId)
        if (shouldStartRecentPostChecker) {
            setTimer()
        }
        setupConnectionListener()
    }

    /**
     * Tracking params are set before super.onResume. A chat-removed dialog deferred by
     * tryShowChatWasRemovedDialog is posted now and the field cleared, which also lets the network
     * callback reconnect again.
     */
    override fun onResume() {
        PageTracker.getInstance().setAdditionalParams(
            ThreadChattingAdditionalParams(
                PageTracker.getInstance().currentPage,
            ),
        )
        super.onResume()
        if (chatWasRemovedDelayedRunnable != null) {
            Handler().post(chatWasRemovedDelayedRunnable!!)
            chatWasRemovedDelayedRunnable = null
        }
    }

    override fun onPause() {
        super.onPause()
        PageTracker.getInstance().resetAdditionalParams()
    }

    /**
     * Returns whether a sticky event of that class existed, removing it if so, so each sticky
     * event is handled once.
     */
    private fun <Event> checkAndRemoveEvent(eventClass: Class<Event>): Boolean {
        val stickyEvent = EventBus.getDefault().getStickyEvent(eventClass)
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent)
            return true
        }
        return false
    }

    /**
     * Mirror of onStart: push preference removed, polling and the network callback stopped, and a
     * message still inside its undo window is committed before the screen goes to the background.
     */
    override fun onStop() {
        super.onStop()
        localStorage.removeThreadPushPreference(chatId)
        cancelTimer()
        removeConnectionListener()
        finishMessageDeleteIfNeeded()
    }

    /**
     * Acts only while the adapter reports a removal in progress and still holds the removed
     * message.
     */
    private fun finishMessageDeleteIfNeeded() {
        if (adapter.isItemRemovalInProgress()) {
            val message = adapter.getTemporarilyRemovedMessage()
            if (message != null) {
                presenter.deleteMessage(message.id)
            }
        }
    }

    /**
     * Menu items are addressed by position: index 2 is treated as delete, and its title is
     * recoloured red over its full length.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_private_chat, menu)
        val item = menu.getItem(2)
        val spannableTitle = SpannableString(getString(R.string.inbox_delete))
        spannableTitle.setSpan(ForegroundColorSpan(Color.RED), 0, spannableTitle.length, 0)
        item.title = spannableTitle
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Indices 0, 1 and 2 are taken as block, report and delete. Block needs a known mode, an
     * existing chat, and either the initiator role or a non-anonymous chat; a receiver in an
     * anonymous chat gets no menu item but the inline blockChatButton from applyChatMode instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val actionBlockChat = menu.getItem(0)
        actionBlockChat.isVisible =
            isChatModeInitialized && presenter.isChatExists && (
                isInitiator ||
                    !presenter.chatIsAnonymous
                )
        val actionReportChat = menu.getItem(1)
        actionReportChat.isVisible = presenter.isChatExists
        val delete = menu.getItem(2)
        delete.isVisible = presenter.isChatExists
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * home maps to back navigation; the other ids open the block or report screen or the delete
     * confirmation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.actionBlockChat -> blockChat(chatId)
            R.id.actionDeleteChat -> showDeleteChatDialog()
            R.id.actionReportChat -> reportChat(chatId)
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun blockChat(chatId: String) {
        OpenBlockReportAction(
            BlockReportActivity.BlockReportType.PRIVATE_CHAT_BLOCK,
            chatId,
        ).execute(this)
    }

    private fun reportChat(chatId: String) {
        OpenBlockReportAction(
            BlockReportActivity.BlockReportType.PRIVATE_CHAT_REPORT,
            chatId,
        ).execute(this)
    }

    /**
     * Only the dialog's second action deletes: it shows the loader and asks the presenter to
     * delete, and onChatDeleted later closes the screen.
     */
    private fun showDeleteChatDialog() {
        val dialogManager = dialogManager
        dialogManager.showDialog(
            this,
            SimpleDialogType.CHAT_DELETE_NO_TITLE,
            object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    showLoading()
                    presenter.deleteChat()
                }
            },
        )
    }

    private fun showQuestionOptionsMenu(message: ChatMessage) {
        val dialog = PrivateChatMessageOptionsDialog.newInstance(message)
        dialog.show(supportFragmentManager, "PrivateChatMessageOptionsDialog")
    }

    /**
     * Deferred deletion: a message still pending from an earlier deletion is committed first, then
     * this one is hidden in the adapter and an undo snackbar is offered. Calling dismiss() on the
     * previous snackbar reports a manual dismissal, which its callback ignores, so the earlier
     * message is not deleted a second time.
     */
    private fun deleteMessage(message: ChatMessage) {
        val temporarilyRemovedMessage = adapter.getTemporarilyRemovedMessage()
        if (temporarilyRemovedMessage != null) {
            presenter.deleteMessage(temporarilyRemovedMessage.id)
        }
        adapter.removeMessageTemporary(message)
        if (messageRemoveUndoSnackbar != null) {
            messageRemoveUndoSnackbar!!.dismiss()
        }
        messageRemoveUndoSnackbar = Snackbar.make(
            findViewById(R.id.answerThreadRoot),
            R.string.thread_chatting_archived,
            Snackbar.LENGTH_LONG,
        )
        val snackbarLayout = messageRemoveUndoSnackbar!!.view
        snackbarLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.black_opacity_90,
            ),
        )
        messageRemoveUndoSnackbar!!.setTextColor(ContextCompat.getColor(this, R.color.white_opacity_70))
        messageRemoveUndoSnackbar!!.setActionTextColor(
            ContextCompat.getColor(
                this,
                ThemeUtils.getInstance().colorForCurrentTheme,
            ),
        )
        messageRemoveUndoSnackbar!!.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                // Only a timeout or replacement by another snackbar commits the delete. The undo
                // action and a swipe leave it uncommitted; a swiped message stays hidden until
                // finishMessageDeleteIfNeeded or the next deletion commits it.
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT ||
                    event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE
                ) {
                    presenter.deleteMessage(message.id)
                }
            }
        })
        messageRemoveUndoSnackbar!!.setAction(R.string.misc_messages_undo, UndoAction(message.id)).show()
    }

    /**
     * The counter starts at the full KEEP_ASKING_MAX_CHARS. Each toggle change is kept in memory
     * and also stored per buddy in LocalStorage, so the choice is still there the next time this
     * chat opens.
     */
    private fun setupKeepAsking() {
        keepAskingView = findViewById(R.id.rootKeepAsking)
        keepAskingView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.keepAskingViewBackground,
            ),
        )
        keepAskingGreyLine = keepAskingView.findViewById(R.id.greyLine)
        sendButton = keepAskingView.findViewById(R.id.keepAskingSendBtn)
        sendQuestionContainer = keepAskingView.findViewById(R.id.keepAskingSendContainer)
        keepAskingOptions = keepAskingView.findViewById(R.id.keepAskingOptions)
        keepAskingAnonymityToggle = keepAskingView.findViewById(R.id.anonymityToggle)
        keepAskingChatQuestionEt = keepAskingView.findViewById(R.id.keepAskingThreadQuestionEt)
        keepAskingChatQuestionTv = keepAskingView.findViewById(R.id.keepAskingThreadQuestionTv)
        keepAskingCharacterCount = keepAskingView.findViewById(R.id.characterCount)
        val animatedToggleText: AppCompatTextView = keepAskingView.findViewById(R.id.animatedToggleText)
        keepAskingAnonymityToggle.setOpenImageUrl(userManager.user.avatarThumbUrl)
        keepAskingAnonymityToggle.setAnonymityChangeCallback(object : AnonymityToggle.AnonymityChangedCallback {
            override fun onAnonymityChanged(isAnonymous: Boolean) {
                this@PrivateChatActivity.anonymityToggleLastSelectedState = isAnonymous
                localStorage.setAnonymityStateInPrivateChat(chatBuddyId, isAnonymous)
            }
        })
        ThemeUtils.applyThemeColorFilter(this, sendButton.background)
        keepAskingCharacterCount.text = KEEP_ASKING_MAX_CHARS.toString()
        animatedToggleText.setOnClickListener(toggleTextClickListener)
        keepAskingView.setOnClickListener(expandKeepAskingClickListener)
        keepAskingChatQuestionEt.addTextChangedListener(keepAskingComposerTextWatcher)
        sendButton.setOnClickListener(sendButtonClickListener)
        // Back pressed while the keyboard is up collapses the composer without hiding the keyboard
        // here, since the back key itself closes the IME; returning false lets the event continue.
        keepAskingChatQuestionEt.setOnKeyDPreImeListener { keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                collapseKeepAsking(dismissKeyboard = false)
            }
            false
        }
        keyboardUtilKeepAsking = KeyboardUtil(this, keepAskingView)
        showKeepAsking()
        setKeepAskingHint()
    }

    private val isChatModeInitialized: Boolean get() = mode != null

    private val textToSend: String get() = keepAskingChatQuestionEt.text.toString()

    /**
     * Anonymity applies only to the initiator, so a receiver's message is never anonymous whatever
     * the toggle shows. The adapter's newest timestamp goes along with the message.
     */
    private fun sendMessage(chatMessageText: String) {
        val anonymous = isInitiator && keepAskingAnonymityToggle.anonymity
        val lastTimeStamp = adapter.newestMessageTimestamp
        val message = MessageToSend(chatBuddyId, chatId, chatMessageText, anonymous, lastTimeStamp)
        presenter.sendMessage(message)
    }

    private fun setupRecyclerScrollBehaviour() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateToolbarIfNeeded(recyclerView)
                loadMoreItemsIfNeeded(recyclerView, dy)
            }

            // Refreshes the toolbar only when the last or the first adapter position is on screen,
            // skipping the work on other scroll steps.
            private fun updateToolbarIfNeeded(recyclerView: RecyclerView) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val adapter = recyclerView.adapter
                if (adapter != null &&
                    lastVisibleItemPosition == adapter.getItemCount() - 1 ||
                    firstVisibleItemPosition == 0
                ) {
                    this@PrivateChatActivity.updateToolbarState(recyclerView.computeVerticalScrollOffset())
                }
            }

            // Negative dy is a scroll toward older messages in the reversed list. When fewer than
            // 7 items remain past the last visible one, older messages are requested: with 50
            // items and position 44 last visible, 50 - 44 = 6 triggers a load from the oldest
            // timestamp.
            private fun loadMoreItemsIfNeeded(recyclerView: RecyclerView, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                if (dy < 0) {
                    if (adapter.itemCount - lastVisibleItemPosition < 7) {
                        presenter.loadMoreMessages(adapter.oldestItemTimestamp)
                    }
                }
            }
        })
    }

    /**
     * Fades the toolbar in over the first 60 dp of scroll and lifts it only at full opacity. If 60
     * dp is 180 px, an offset of 90 gives alpha 255 * 90 / 180 = 127 and no elevation, and any
     * offset of 180 or more gives alpha 255 and the threadViewToolbarElevation dimension.
     */
    private fun updateToolbarState(verticalScroll: Int) {
        val maxElevationScroll = DimenUtils.dipsToIntPixels(60.0f)
        val scrollLeft = Math.min(verticalScroll, maxElevationScroll)
        toolbar.background
            .alpha = Math.abs(255 * scrollLeft / maxElevationScroll)
        val elevation = (
            if (maxElevationScroll - scrollLeft ==
                0
            ) {
                resources.getDimensionPixelSize(R.dimen.threadViewToolbarElevation)
            } else {
                0
            }
            ).toFloat()
        toolbar.elevation = elevation
    }

    override fun hideLoading() {
        if (!isFinishing) {
            loadingView.hide()
        }
    }

    /**
     * mode is set before the menu is invalidated so that onPrepareOptionsMenu sees it. A receiver
     * in an anonymous chat gets the inline block button, standing in for the menu item that is
     * hidden in that case.
     */
    override fun applyChatMode(isInitiator: Boolean) {
        mode = if (isInitiator) ChatMode.INITIATOR else ChatMode.RECEIVER
        invalidateOptionsMenu()
        if (!this.isInitiator) {
            if (presenter.chatIsAnonymous) {
                blockChatButton.setVisible(true)
                blockChatButton.setOnClickListener { blockChat(chatId) }
            }
        }
    }

    override fun applyChatBuddy(chatBuddy: User) {
        this.chatBuddy = chatBuddy
        adapter.applyChatOwner(chatBuddy)
        applyChatBuddyToToolbar(chatBuddy)
    }

    /**
     * Anonymous chats show only a random avatar, with name and id hidden.
     */
    override fun applyAnonymousChat() {
        avatarView.setVisible(true)
        avatarView.applyRandomAvatar()
        userNameView.setVisible(false)
        userIdView.setVisible(false)
    }

    private fun setKeepAskingHint() {
        val hint = getString(R.string.misc_messages_message)
        keepAskingChatQuestionTv.hint = hint
        keepAskingChatQuestionEt.hint = hint
    }

    /**
     * Avatar, name and id all open the same profile action for the buddy.
     */
    private fun applyChatBuddyToToolbar(chatBuddy: User) {
        avatarView.setVisible(true)
        avatarView.setUserName(chatBuddy.fullName)
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar)
        avatarView.setImageUrl(chatBuddy.avatarThumbUrl)
        userNameView.setVisible(true)
        userIdView.setVisible(true)
        userNameView.text = chatBuddy.fullName
        userIdView.text = getString(R.string.user_id_placeholder, chatBuddy.uid)
        val openProfileAction = OpenUserProfileAction(chatBuddy.uid)
        avatarView.applyForClickAction(openProfileAction, this)
        userNameView.applyForClickAction(openProfileAction, this)
        userIdView.applyForClickAction(openProfileAction, this)
    }

    override fun applyChatItems(items: List<ThreadItemInterface>) {
        adapter.setItems(items)
    }

    override fun appendChatItems(items: List<ThreadItemInterface>) {
        adapter.appendItems(items)
    }

    /**
     * Inserts at index 0, the newest end of the reversed list, and switches to the UI thread
     * first, which applyChatItems and appendChatItems do not.
     */
    override fun appendChatItemsToStart(items: List<ThreadItemInterface>) {
        runOnUiThread { adapter.appendItems(0, items) }
    }

    private fun showNetworkUnavailableError() {
        showError(R.string.errors_network_error)
    }

    /**
     * Runs on the UI thread and re-enables the send button, so a failed send can be retried.
     */
    override fun showError(messageResId: Int) {
        runOnUiThread {
            sendButton.isEnabled = true
            showToastOnTop(messageResId, *intArrayOf(Toast.LENGTH_LONG))
        }
    }

    /**
     * After a send the draft is cleared, the composer collapses with the keyboard, the button
     * comes back and other screens are told the chat changed.
     */
    override fun onMessageSent() {
        clearKeepAskingText()
        collapseKeepAsking(dismissKeyboard = true)
        sendButton.isEnabled = true
        notifyChatChanged()
    }

    /**
     * Deleting the last message empties the chat, so it is handled as a chat deletion: polling
     * stops, the presenter and other screens are notified and the screen closes.
     */
    override fun onMessageDeleted(messageId: String) {
        adapter.removeFromUndoCache(messageId)
        if (adapter.isEmpty()) {
            stopRecentMessagesChecker()
            notifyChatDeleted()
            closeChat()
        }
    }

    /**
     * A failed delete puts the message back into the list next to the error toast.
     */
    override fun onMessageDeleteError(messageResId: Int, messageId: String) {
        showError(messageResId)
        adapter.undoMessageDelete(messageId)
    }

    /**
     * Polling stops at once. The broadcast runs after 2 s either way, while the toast and finish
     * are skipped if canPerformTransaction reports false at that point.
     */
    override fun onChatDeleted() {
        cancelTimer()
        Handler().postDelayed(
            {
                notifyChatDeleted()
                if (canPerformTransaction()) {
                    hideLoading()
                    showToastOnTop(R.string.misc_messages_done)
                    finish()
                }
            },
            2000L,
        )
    }

    /**
     * Informs both the presenter and, by broadcast, other screens that show this chat.
     */
    private fun notifyChatDeleted() {
        presenter.onChatRemoved()
        WallItemBroadcastReceiver.notifyPrivateChatRemoved(applicationContext, chatId)
    }

    private fun notifyChatChanged() {
        WallItemBroadcastReceiver.notifyPrivateChatChanged(applicationContext, chatId)
    }

    override fun showKeepAsking() {
        if (keepAskingView.visibility != View.VISIBLE) {
            keepAskingView.visibility = View.VISIBLE
        }
    }

    override fun hideKeepAsking() {
        keepAskingView.visibility = View.GONE
    }

    private fun clearKeepAskingText() {
        keepAskingChatQuestionEt.setText("")
        keepAskingChatQuestionTv.text = ""
    }

    override fun closeKeyboard() {
        collapseKeepAsking(dismissKeyboard = true)
    }

    override fun closeChat() {
        finish()
    }

    /**
     * Collapsed state: preview text shown, editor and options hidden, send button centred
     * vertically. addRule with 0 removes the ALIGN_TOP and ALIGN_BOTTOM rules that
     * expandKeepAsking set, and the draft is copied into the preview so it stays visible.
     */
    private fun collapseKeepAsking(dismissKeyboard: Boolean) {
        if (dismissKeyboard) {
            KeyboardHelper.hideKeyboard(keepAskingChatQuestionEt)
        }
        keepAskingChatQuestionEt.clearFocus()
        keepAskingOptions.setVisible(false)
        keepAskingGreyLine.setVisible(true)
        keepAskingChatQuestionEt.setVisible(false)
        keepAskingChatQuestionTv.setVisible(true)
        val sendContainerLP = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        sendContainerLP.addRule(RelativeLayout.ALIGN_TOP, 0)
        sendContainerLP.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
        sendContainerLP.addRule(RelativeLayout.CENTER_VERTICAL)
        sendQuestionContainer.layoutParams = sendContainerLP
        keepAskingChatQuestionTv.text = keepAskingChatQuestionEt.text
    }

    /**
     * Expanded state: the editor takes focus with the keyboard. The send button aligns with the
     * options row only when the presenter allows anonymity, otherwise it keeps the centring from
     * collapseKeepAsking, and the remembered anonymity choice is reapplied every time.
     */
    private fun expandKeepAsking() {
        if (isInitiator) {
            showKeepAsking()
        }
        keepAskingChatQuestionTv.setVisible(false)
        keepAskingGreyLine.setVisible(false)
        keepAskingChatQuestionEt.setVisible(true)
        val questionContainerLP = sendQuestionContainer.layoutParams as RelativeLayout.LayoutParams
        if (presenter.isAnonymousAllowed()) {
            keepAskingOptions.setVisible(true)
            questionContainerLP.addRule(RelativeLayout.ALIGN_TOP, R.id.keepAskingOptions)
            questionContainerLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keepAskingOptions)
            questionContainerLP.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        } else {
            keepAskingOptions.setVisible(false)
        }
        sendQuestionContainer.layoutParams = questionContainerLP
        keepAskingChatQuestionEt.isFocusableInTouchMode = true
        keepAskingChatQuestionEt.requestFocus()
        KeyboardHelper.showKeyboard(keepAskingChatQuestionEt)
        keepAskingAnonymityToggle.anonymity = anonymityToggleLastSelectedState
    }

    /**
     * Only records the default; the toggle picks it up on the next expandKeepAsking.
     */
    override fun applyAnonymityToggleState(isAnonimityDefaultState: Boolean) {
        anonymityToggleLastSelectedState = isAnonimityDefaultState
    }

    /**
     * While the editor has focus, a touch above the composer collapses it and returns true, so the
     * view under the finger does not also get the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (keepAskingChatQuestionEt.hasFocus()) {
            if (isOutOfKeepAskingTouch(ev)) {
                collapseKeepAsking(dismissKeyboard = true)
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the vertical position is checked: with the composer's top at 1500 px, a touch at y 900
     * counts as outside, while a touch at 1500 or below does not.
     */
    private fun isOutOfKeepAskingTouch(ev: MotionEvent): Boolean {
        val location = IntArray(2)
        keepAskingView.getLocationOnScreen(location)
        return ev.y < location[1]
    }

    /**
     * setTimer ignores the call if a timer already runs; the flag lets onStart and onAvailable
     * restart polling later.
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
     * First poll comes after 10 s, then one every privateChatUpdatePeriodSeconds; a setting of 15
     * gives a 15000 ms period. A non-null chatTimer turns the call into a no-op, so timers never
     * stack.
     */
    private fun setTimer() {
        if (chatTimer == null) {
            chatTimer = Timer()
            val updatePeriodSeconds = appConfiguration.privateChatUpdatePeriodSeconds
            chatTimer!!.schedule(
                ChatTimerTask(),
                10000L,
                1000L * updatePeriodSeconds,
            )
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and the next
     * setTimer builds a fresh one.
     */
    private fun cancelTimer() {
        if (chatTimer != null) {
            chatTimer!!.cancel()
            chatTimer = null
        }
    }

    /**
     * If a dialog cannot be shown right now, it is stored for onResume; in both cases the removal
     * is reported at once.
     */
    override fun tryShowChatWasRemovedDialog() {
        if (canShowDialog()) {
            showChatWasRemovedDialog()
        } else {
            chatWasRemovedDelayedRunnable =
                Runnable { showChatWasRemovedDialog() }
        }
        notifyChatDeleted()
    }

    /**
     * Confirming the dialog broadcasts the removal again and closes the screen.
     */
    private fun showChatWasRemovedDialog() {
        val dialogManager = dialogManager
        dialogManager.showDialog(
            this,
            SimpleDialogType.THREAD_HAS_BEEN_REMOVED,
            object : DefaultDialogClickListener() {
                override fun onSecondAction() {
                    WallItemBroadcastReceiver.notifyPrivateChatRemoved(
                        applicationContext,
                        chatId,
                    )
                    finish()
                }
            },
        )
    }

    /**
     * registerDefaultNetworkCallback needs API 24, so older devices get no connection callback;
     * registering in onStart and unregistering in onStop must stay paired.
     */
    private fun setupConnectionListener() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(connectionListener)
        }
    }

    private fun removeConnectionListener() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(connectionListener)
        }
    }

    /**
     * False until the presenter calls applyChatMode.
     */
    private val isInitiator: Boolean
        get() = isChatModeInitialized && mode == ChatMode.INITIATOR

    /**
     * Releases what onCreate set up: timer, presenter, keyboard helper and profile receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
        presenter.destroy()
        if (keyboardUtilKeepAsking != null) {
            keyboardUtilKeepAsking!!.disable()
        }
        profileChangedBroadcastReceiver.unregister(this)
    }

    override fun onMessageDeleteSelected(current: ChatMessage) {
        deleteMessage(current)
    }

    /**
     * Position 0 is the newest message, drawn at the bottom of the reversed list.
     */
    override fun scrollToBottom() {
        val lastItemsCount = 0
        recyclerView.scrollToPosition(lastItemsCount)
    }

    override fun showSubscriptionDialog(closeChatIfPaymentCanceled: Boolean) {
        this.closeChatIfPaymentCanceled = closeChatIfPaymentCanceled
        openSubscriptionDialogWithSrc(trackingSrcSubscriptionPopup)
    }

    /**
     * Re-enables send and collapses the composer with its keyboard before the upgrade dialog
     * opens.
     */
    private fun openSubscriptionDialogWithSrc(src: String, useStandaloneDialog: Boolean = false) {
        sendButton.isEnabled = true
        collapseKeepAsking(dismissKeyboard = true)
        SubscriptionUpgradeDialogOpenAction(src).execute(this)
    }

    override fun removeSystemMessage(viewType: ThreadItemViewType) {
        adapter.removeItemByType(viewType)
    }

    /**
     * A genderId equal to GENDER_FEMALE_ID picks the herself string and any other value the
     * himself string; both get the buddy's name and the same extra argument.
     */
    override fun showChatInitiatorRevealedMessage(user: User) {
        val message: String =
            if (user.genderId == GENDER_FEMALE_ID) {
                getString(
                    R.string.private_chat_initiator_revealed_herself,
                    user.fullName,
                    "\uD83C\uDF89",
                )
            } else {
                getString(
                    R.string.private_chat_initiator_revealed_himself,
                    user.fullName,
                    "\uD83C\uDF89",
                )
            }
        showToast(message, Toast.LENGTH_LONG)
    }

    override fun showChatUnlockedMessage() {
        val message = getString(R.string.private_chat_unlocked_title, "\u2705")
        showToast(message, Toast.LENGTH_LONG)
    }

    override fun updateChatId(actualChatId: String) {
        chatId = actualChatId
    }

    override fun handleSubscriptionBought() {
        presenter.onSubscriptionBought()
    }

    /**
     * Closes the chat on a cancelled purchase, but only for the initiator and only when
     * showSubscriptionDialog asked for it.
     */
    @Subscribe
    fun onEvent(event: SubscriptionBuyCanceled) {
        if (isInitiator && closeChatIfPaymentCanceled) {
            closeChat()
        }
    }

    private inner class UndoAction internal constructor(private val messageId: String) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val itemCacheIndex = adapter.undoMessageDelete(messageId)
            // scroll to bottom only when removed item has been the latest one
            if (itemCacheIndex == 0) {
                scrollToBottom()
            }
        }
    }

    /**
     * Executed on the Timer's own thread once per period, which is why its body goes through
     * runOnUiThread.
     */
    private inner class ChatTimerTask : TimerTask() {
        override fun run() {
            // Polling is skipped while the adapter reports a removal in progress, so the pending
            // delete is not disturbed by a refresh. The adapter is read on the UI thread.
            runOnUiThread {
                if (!adapter.isItemRemovalInProgress()) {
                    presenter.loadRecentMessages(adapter.newestMessageTimestamp, false, false)
                }
            }
        }
    }

    /**
     * A blocked profile closes the chat when the id matches either the chat id or the buddy id,
     * after telling other screens the chat changed.
     */
    private inner class ProfileChangedBroadcastReceiver : SimpleProfileReceiver() {
        override fun onProfileBlocked(userId: String) {
            if (chatId == userId || chatBuddyId == userId) {
                notifyChatChanged()
                closeChat()
            }
        }
    }

    /**
     * The extra keys are shared by createChatIntent and loadExtras, and the two bundle keys serve
     * only the saved instance state.
     */
    companion object {
        private const val EXTRA_CHAT_ID = "private_chat_id"
        private const val EXTRA_CHAT_BUDDY_ID = "chat_buddy_id"
        private const val PCH_SRC_SUBSCRIPTION_POPUP = "private_chat_src_subscription_popup"

        private const val BUNDLE_KEEP_ASKING_QUESTION = "entered_question"
        private const val BUNDLE_CHAT_MODE = "chat_mode"

        private const val KEEP_ASKING_MAX_CHARS = 300
        private const val GENDER_FEMALE_ID = 1

        /**
         * Builds the intent shape loadExtras expects, with all three string extras set.
         */
        fun createChatIntent(
            context: Context,
            chatId: String,
            uid: String,
            srcSubscriptionPopup: String,
        ): Intent {
            val intent = Intent(context, PrivateChatActivity::class.java)
            intent.putExtra(EXTRA_CHAT_ID, chatId)
            intent.putExtra(EXTRA_CHAT_BUDDY_ID, uid)
            intent.putExtra(PCH_SRC_SUBSCRIPTION_POPUP, srcSubscriptionPopup)
            return intent
        }
    }
}
