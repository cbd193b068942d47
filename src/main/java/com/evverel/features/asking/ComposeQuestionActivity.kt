/*
 * Lets the user write a question and send it as a shoutout ("ask people"), to chosen friends, or
 * both at once. The versus tab hands off to a photo poll composer instead. onCreate builds the
 * views, reads the launch extras to pick the tab and anonymity, and asks the server whether
 * shoutouts are available. A negative answer locks the ask-people tab and arms a timer that
 * unlocks it later. updateSendIconState recomputes the send button from the text, the tab flags
 * and the audience; sendQuestion hands the text to the presenter, whose shoutoutSent/questionSent
 * callbacks finish the activity with a result intent. The draft text is saved to LocalStorage on
 * back and cleared after a successful send, unless the composer was opened to re-ask.
 */
package com.evverel.features.asking

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.clickactions.OpenPhotoPollComposerAction
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.MediaSelectionHelper
import com.evverel.core.view.dialogs.ShotoutUnavailableDialog
import com.evverel.core.view.mention.MentionView
import com.evverel.core.view.progress.LoadingView
import com.evverel.databinding.ActivityComposeQuestionBinding
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle
import com.evverel.features.asking.media.MediaPreviewBottomSheet
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.instagram.sharestories.profile.InstagramShareStoriesHelper
import com.evverel.features.vipprogress.VipProgressAction
import com.evverel.features.vipprogress.VipProgressActionManager
import com.evverel.model.domain.asking.ShoutoutAvailable
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.network.request.shoutout.ShoutoutAvailableRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.notification.utils.PushNotificationType
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.FragmentUtils
import com.evverel.util.loadRoundedMediaPreview
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils
import org.koin.android.ext.android.inject
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the presenter's ComposeQuestionView, as the listener the friends selector fragment
 * reports to, and as the media helper's permission callback.
 */
class ComposeQuestionActivity : OnResultSubscriptionActivity(), ComposeQuestionView, FriendsShowHideListener,
    MediaSelectionHelper.PermissionCallback {
    /**
     * Required by PermissionCallback; this activity only starts gallery selection through
     * openGallery, so there is no camera flow to check.
     */
    override fun checkCameraPermission() {
        // no use at the moment
    }

    /**
     * Created in onCreate only after setupLayout, so onSaveInstanceState depends on onCreate
     * having completed. Picked media comes back through ComposeQuestionSelectionHelper.
     */
    private lateinit var mediaSelectionHelper: MediaSelectionHelper

    /**
     * Only the presence of the extra matters here. When it is present, loadIntentExtras builds the
     * single recipient from the user extras.
     */
    private val isSingleUserQuestionIntent: Boolean by lazy {
        intent.hasExtra("userIdExtra")
    }

    /**
     * In re-ask mode the extra's text replaces the stored draft, and the draft is neither saved on
     * back nor cleared on send.
     */
    private val isReAskIntent: Boolean by lazy {
        intent.hasExtra("reAskQuestionExtra")
    }

    /**
     * The extra carries a ComposerTab ordinal, which loadIntentExtras reads after the other extras
     * have been handled.
     */
    private val shouldSelectSpecificTab: Boolean by lazy {
        intent.hasExtra("openTabExtra")
    }

    /**
     * The lambda lets the adapter trigger a re-check of the send button, so a change in the
     * audience can enable or disable sending.
     */
    private val whoToAskAdapter: WhoToAskAdapter by lazy {
        WhoToAskAdapter { updateSendIconState() }
    }

    private val whoToAskAdapterItemDecorator = WhoToAskRecyclerItemDecorator()

    private lateinit var presenter: ComposeQuestionPresenter
    private lateinit var keyboardHelper: KeyboardHelper

    // Composer UI
    private lateinit var viewBinding: ActivityComposeQuestionBinding
    private lateinit var toolbar: Toolbar
    private lateinit var whoToAskRecycler: RecyclerView
    private lateinit var questionComposerLoading: LoadingView
    private lateinit var creatorContainer: RelativeLayout

    private lateinit var editTextQuestionComposer: MentionView
    private lateinit var composerBottomContainer: RelativeLayout
    private lateinit var sendButton: TextView
    private lateinit var anonymityToggle: AnonymityToggle

    private lateinit var addMediaRootContainer: FrameLayout
    private lateinit var addMediaIconContainer: FrameLayout
    private lateinit var addMediaIcon: ImageView
    private lateinit var mediaPreviewImage: ImageView

    // Tabs
    private lateinit var askPeopleBtn: LinearLayout
    private lateinit var askPeopleBtnText: EmojiTextView
    private lateinit var askFriendsBtn: LinearLayout
    private lateinit var askFriendsBtnText: EmojiTextView
    private lateinit var versusBtn: LinearLayout
    private lateinit var versusBtnText: EmojiTextView
    private lateinit var askPeopleEmoji: EmojiTextView

    private lateinit var characterCount: TextView
    /**
     * Holds this value until ShoutoutAvailableCallback replaces it with the server result; the
     * unavailable dialog is built from whichever value is current at that moment.
     */
    private var shoutoutAvailable: ShoutoutAvailable = ShoutoutAvailable(
        1,
        0L
    )
    /**
     * Kept so that a second tap on a locked tab does not stack another dialog while one is already
     * showing.
     */
    private var shoutoutDialogAlert: ShotoutUnavailableDialog? = null
    /**
     * Null means no attachment. applyMediaUri sets it, the bottom sheet's remove action clears it,
     * and it is passed to the presenter and kept across recreation in the saved state.
     */
    private var selectedMediaUri: Uri? = null

    // Dependencies
    private val pageTracker: PageTracker by lazy { PageTracker.getInstance() }
    /**
     * Created on first access; onDestroy cancels it so a pending unlock task does not run after
     * the activity is gone.
     */
    private val shoutoutTimer: Timer by lazy { Timer() }
    private val userManager: UserManager by inject()
    private val afTracking: AFTracking by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val localStorage: LocalStorage by inject()
    private val biTracker: ActionTrackerBI by inject()
    private val appStateHolder: ApplicationStateHolder by inject()

    /**
     * Runs on the timer's thread, so it hops to the UI thread before touching views. It only
     * reactivates the ask-people tab; it does not select the tab or refresh the send button.
     */
    private val shoutoutTimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                if (!isFinishing) setAskPeopleActive(true)
            }
        }
    }

    /**
     * Replace restarts the gallery pick. Remove drops the URI and swaps the preview back to the
     * add icon, so the next send carries no media.
     */
    private val mediaPreviewBottomSheetListener = object : MediaPreviewBottomSheet.MediaPreviewActions {
        override fun onReplace() {
            openGallery()
        }

        override fun onRemove() {
            selectedMediaUri = null
            addMediaIconContainer.setVisible(true)
            mediaPreviewImage.setVisible(false)
        }
    }

    /**
     * Dispatches on the clicked view's id. Ask-people toggles independently of ask-friends, so
     * both can end up selected, which sendQuestion and trackPageInfo handle as a combined send.
     */
    private val tabsClickListener: View.OnClickListener = View.OnClickListener {
        val isAskPeopleClick = it?.id == R.id.askPeopleBtn
        when {
            isAskPeopleClick -> {
                // isActivated records whether shoutouts are currently allowed (set by
                // setAskPeopleActive), while isSelected records the user's choice; a locked tab
                // only explains why it is unavailable.
                if (!askPeopleBtn.isActivated) {
                    showShoutoutUnavailableDialog()
                } else if (!whoToAskAdapter.isEmpty()) {
                    askPeopleBtn.isSelected = !askPeopleBtn.isSelected
                    if (askPeopleBtn.isSelected) {
                        showToast(R.string.announcements_shout_out_composer_activate_info)
                    }
                    updateSendIconState()
                    trackPageInfo()
                }
            }
            // Marks ask-friends selected before the selector opens, without deselecting
            // ask-people, so the send can go to both audiences.
            it?.id == R.id.askFriendsBtn -> {
                askFriendsBtn.isSelected = true
                openFriendsSelector()
            }
            it?.id == R.id.versusBtn -> {
                // Starts the photo poll composer, then closes this one through finish, which
                // bypasses onBackPressed, so no draft is saved on this path.
                selectTab(ComposerTab.VERSUS)
                finish()
            }
        }
    }

    /**
     * After recolouring, the send button is re-checked because QuestionTargetAudience receives the
     * anonymity flag, so the set of usable recipient ids can change with it.
     */
    private val anonymityChangeCallback = object : AnonymityToggle.AnonymityChangedCallback {
        override fun onAnonymityChanged(anonymous: Boolean) {
            applyAnonymousState(anonymous)
            if (anonymous) {
                showAnonymousErrorIfAnyExists()
            }
            updateSendIconState()
        }
    }

    /**
     * Returns early while a dialog is visible, so repeated taps on the locked tab produce one
     * dialog.
     */
    private fun showShoutoutUnavailableDialog() {
        if (shoutoutDialogAlert?.isShowing == true) {
            return
        }
        // A fresh dialog is built each time, from the latest availability data.
        shoutoutDialogAlert = ShotoutUnavailableDialog(this, shoutoutAvailable)
        shoutoutDialogAlert
            ?.setTitle(getString(R.string.misc_messages_shoutout_time_limit_limit_reached, "😟"))
            ?.setMessageResource(R.string.misc_messages_shoutout_time_limit_come_back_in)
            ?.setPositiveButton()
            ?.show()
    }

    /**
     * Availability affects only canSendShoutout, through askPeopleBtn.isActivated, so refreshing
     * the send button is all that is needed here.
     */
    private fun updateShoutoutAvailability() {
        updateSendIconState()
    }

    /**
     * Displays Friends Selector to selects users to Ask Question.
     */
    fun openFriendsSelector() {
        // The recycler is hidden while the selector covers the screen; onFriendsHide shows it
        // again. The selector starts from the current audience and anonymity, and hands its result
        // to FriendsSelectorCallback.
        whoToAskRecycler.visibility = View.GONE
        val selector = FriendsSelector()
            .withCallback(
                whoToAskAdapter.selectedAudience(),
                anonymityToggle.anonymity,
                FriendsSelectorCallback()
            )
        // Added to the back stack, so back pops the selector and returns to the composer instead
        // of closing the activity.
        supportFragmentManager.beginTransaction()
            .addToBackStack("friendsSelector")
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.fragmentContainer, selector, "friendsSelector")
            .commit()
    }

    /**
     * The send button lives in the menu's action view, so it exists only once this runs;
     * updateSendIconState checks isInitialized for that reason.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_question_composer, menu)
        val answerBtnHolder = menu.findItem(R.id.actionAnswer).actionView
        sendButton = answerBtnHolder!!.findViewById(R.id.sendBtn)
        sendButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendQuestion()
            }
        })
        // The text and tabs may already be set by onCreate, so the new button's state is computed
        // immediately instead of waiting for the next change.
        updateSendIconState()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The order matters. The presenter must exist before any callback, the views must be bound
     * before loadIntentExtras touches them, and colours are applied after the extras choose the
     * anonymity. The availability request may later override the tab and anonymity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityComposeQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        init()
        setupLayout()
        dismissPushNotifications()
        loadIntentExtras()
        applyAnonymousState(anonymityToggle.anonymity)
        setupPageTracking()
        checkShoutoutAvailability()

        // The helper is created after the views exist, because onRestoreInstanceState may deliver
        // a restored pick through onPictureReady, which touches the preview views.
        mediaSelectionHelper = ComposeQuestionSelectionHelper(appStateHolder)
        mediaSelectionHelper.attachInstance(this, this)
        mediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home icon is the dismiss button; routing it through onBackPressed saves
        // the draft the same way the system back button does.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        // The presenter receives this activity as its view, so its results come back through
        // showLoading, showError, shoutoutSent and the other view callbacks.
        presenter = ComposeQuestionPresenter(
            this,
            ComposeQuestionRemoteRepository(),
            AskQuestionStatisticsLogRlt(),
            firebaseStatisticManager
        )
    }

    private fun dismissPushNotifications() {
        // Only the general composer clears shoutout notifications; single-user and re-ask launches
        // leave them in place.
        if (!this.isSingleUserQuestionIntent && !isReAskIntent) {
            // hide shoutout notifications when the general composer is opened
            PushNotificationManager.instance().dismissNotificationsForType(this, PushNotificationType.SHOUT_OUT)
        }
    }

    private fun checkShoutoutAvailability() {
        // The answer arrives asynchronously in ShoutoutAvailableCallback, which guards against the
        // activity having finished in the meantime.
        ShoutoutAvailableRequest(ShoutoutAvailableCallback()).execute()
    }

    private fun trackQuestionAsked() {
        afTracking.trackQuestionAsked()
    }

    private fun trackShoutoutCreated() {
        afTracking.trackShoutoutCreated()
    }

    private fun setupLayout() {
        // Must run first, because every later setup step uses the lateinit view fields it assigns.
        initViews()
        makeStatusBarBlack()
        setupToolbar()
        setupRecycler()
        setupTabs()
        setupAnonymityToggle()
        setupTextEditor()
        setupKeyboardHelper()
        setupAddMedia()
    }

    private fun initViews() {
        toolbar = viewBinding.applicationComposerToolbar
        askPeopleBtn = viewBinding.askPeopleBtn
        askPeopleBtnText = viewBinding.askPeopleBtnText
        askFriendsBtn = viewBinding.askFriendsBtn
        askFriendsBtnText = viewBinding.askFriendsBtnText
        versusBtn = viewBinding.versusBtn
        versusBtnText = viewBinding.versusBtnText
        askPeopleEmoji = viewBinding.askPeopleEmoji
        editTextQuestionComposer = viewBinding.editTextQuestionComposer
        anonymityToggle = viewBinding.anonymityToggle
        questionComposerLoading = viewBinding.questionComposerLoading
        characterCount = viewBinding.characterCount
        // Starts at the same 300 limit that updateLettersCounter subtracts from; setting the draft
        // in setupTextEditor then updates the count through the text watcher.
        characterCount.text = "300"
        whoToAskRecycler = viewBinding.whoToAskRecycler
        questionComposerLoading = viewBinding.questionComposerLoading
        creatorContainer = viewBinding.creator
        composerBottomContainer = viewBinding.composerBottomContainer
        addMediaRootContainer = viewBinding.addMediaRootContainer
        addMediaIconContainer = viewBinding.addMediaIconContainer
        addMediaIcon = viewBinding.addMediaIcon
        mediaPreviewImage = viewBinding.mediaPreview
    }

    /**
     * Saves the media, the selected audience, the anonymity and the ask-people selection. The
     * ask-friends selection is not stored; it is rebuilt from a non-empty audience on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mediaSelectionHelper.onSaveInstanceState(outState)
        outState.putParcelable("mediaUri", selectedMediaUri)
        outState.putParcelableArrayList("audience", whoToAskAdapter.selectedAudience() as ArrayList<WhoToAskProfile>)
        outState.putBoolean("anonymityValue", anonymityToggle.anonymity)
        outState.putBoolean("askPeopleSelected", askPeopleBtn.isSelected)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate, so these saved values override what loadIntentExtras and the defaults
     * set.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState.containsKey("mediaUri")) {
            savedInstanceState.getParcelable<Uri>("mediaUri")?.let(::applyMediaUri)
        }

        if (savedInstanceState.containsKey("audience")) {
            savedInstanceState.getParcelableArrayList<WhoToAskProfile>("audience")?.let {
                // The saved profiles replace the adapter contents before the tab check, so the
                // non-empty test below looks at the restored list.
                whoToAskAdapter.applyItems(it)
                whoToAskAdapter.notifyDataSetChanged()
                // A restored non-empty audience reselects Ask Friends without reopening the selector.
                if (it.isNotEmpty()) selectTab(ComposerTab.ASK_FRIENDS)
            }
        }
        // The toggle value and the colours are restored together because applyAnonymousState only
        // paints and does not change the toggle.
        anonymityToggle.anonymity = savedInstanceState.getBoolean("anonymityValue")
        applyAnonymousState(anonymityToggle.anonymity)
        // Restored last on purpose. For example, with ask-people selected and two friends saved,
        // selectTab first clears ask-people; this line sets it back, so both tabs end up selected
        // as before.
        askPeopleBtn.isSelected = savedInstanceState.getBoolean("askPeopleSelected")
    }

    private fun setupAddMedia() {
        // The click listeners for adding and previewing media are attached only when the
        // configuration enables questions with media.
        if (AppConfiguration.instance().isQuestionWithMediaEnabled) {
            addMediaRootContainer.setVisible(true)
            addMediaIconContainer.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    openGallery()
                }
            })
            mediaPreviewImage.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    openMediaPreviewBottomSheet()
                }
            })
        }
    }

    private fun openMediaPreviewBottomSheet() {
        val sheet = MediaPreviewBottomSheet(mediaPreviewBottomSheetListener)
        // Allowing state loss lets the sheet open even if the click lands after the state has been
        // saved.
        FragmentUtils.showFragmentAllowingStateLoss(supportFragmentManager, sheet, "MediaPreviewBottomSheet")
    }

    private fun setupTextEditor() {
        // The watcher is added before any setText, so loading the draft or the re-ask text also
        // updates the counter and the send button.
        editTextQuestionComposer.addTextChangedListener(ComposerTextWatcher())
        editTextQuestionComposer.setText(localStorage.questionDraft)
        // The re-ask text is applied after the draft, so it wins over any stored draft.
        if (isReAskIntent) {
            editTextQuestionComposer.setText(intent.getStringExtra("reAskQuestionExtra"))
        }
        // Posted so the cursor moves to the end only after the view has taken the new text.
        editTextQuestionComposer.post {
            // setting selection at the end of text in new msg input field
            editTextQuestionComposer.setSelection(editTextQuestionComposer.getText().length)
        }
    }

    private fun setupTabs() {
        // Ask-people starts selected and all tabs start activated; the availability response may
        // later deactivate ask-people and switch to ask-friends.
        askPeopleBtn.isSelected = true
        askPeopleBtn.isActivated = true
        askFriendsBtn.isActivated = true
        versusBtn.isActivated = true
        askPeopleBtn.setOnClickListener(tabsClickListener)
        askFriendsBtn.setOnClickListener(tabsClickListener)
        versusBtn.setOnClickListener(tabsClickListener)
    }

    private fun setAskPeopleActive(active: Boolean) {
        askPeopleBtn.isActivated = active
        // isActivated is what the tab click branch and canSendShoutout read; the emoji only
        // mirrors it visually.
        askPeopleEmoji.text = if (active) "👋" else "🔒"
    }

    private fun trackPageInfo() {
        // If neither tab is selected, the empty page name is what gets reported.
        var page = ""
        when {
            askPeopleBtn.isSelected && askFriendsBtn.isSelected -> {
                page = "Composer ask and shoutout"
            }
            askPeopleBtn.isSelected -> {
                page = "Composer shoutout 1"
            }
            askFriendsBtn.isSelected -> {
                page = "Composer ask 1"
            }
        }
        pageTracker.onPageAppeared(page)
    }

    private fun setupToolbar() {
        applyWhiteSupportActionBar(toolbar)
        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.cod_grey)
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTextAppearanceGrayDarkMiddle)
        title = null
    }

    private fun setupKeyboardHelper() {
        this.keyboardHelper = KeyboardHelper(findViewById(android.R.id.content))
    }

    private fun setupRecycler() {
        whoToAskRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        whoToAskRecycler.adapter = whoToAskAdapter
        whoToAskRecycler.setHasFixedSize(true)
        whoToAskRecycler.addItemDecoration(whoToAskAdapterItemDecorator)
    }

    private fun setupAnonymityToggle() {
        // The open state of the toggle shows the current user's avatar.
        anonymityToggle.setOpenImageUrl(userManager.user.avatarThumbUrl)
        anonymityToggle.setAnonymityChangeCallback(anonymityChangeCallback)
    }

    private fun showAnonymousErrorIfAnyExists() {
        if (whoToAskAdapter.selectedAudienceHasProfileWithDisabledAnonymous()) {
            // A single recipient gets the specific message; two or more get the message saying
            // that some of them disallow anonymous questions.
            if (whoToAskAdapter.selectedAudience().size == 1) {
                showToastOnTop(R.string.profile_user_does_not_allow_anonymous_questions)
            } else {
                showToastOnTop(R.string.profile_some_dont_allow_anonymous)
            }
        }
    }

    /**
     * Only repaints: the toolbar, the editor, the containers, the tab texts, the adapter and the
     * media icon. It does not change anonymityToggle.anonymity, so callers set that themselves.
     * Each "A.takeIf { cond } ?: B" picks A when cond is true, else B; for example, anonymous=true
     * gives white text, a white icon and a grayDark background.
     */
    private fun applyAnonymousState(anonymous: Boolean) {
        val textColor = R.color.checkMark.takeIf { !anonymous } ?: R.color.white
        val iconTintColor = R.color.white.takeIf { anonymous } ?: R.color.black
        applyHomeIcon(R.drawable.ic_action_dismiss, iconTintColor)

        editTextQuestionComposer.setTextColor(ContextCompat.getColor(this, textColor))

        val backgroundColorId: Int = R.color.grayDark.takeIf { anonymous } ?: R.color.white_opacity_50

        ThemeUtils.applyColorFilter(this, toolbar.background, backgroundColorId)
        ThemeUtils.applyColorFilter(this, creatorContainer.background, backgroundColorId)
        ThemeUtils.applyColorFilter(this, editTextQuestionComposer.background, backgroundColorId)
        ThemeUtils.applyColorFilter(this, composerBottomContainer.background, backgroundColorId)

        composerBottomContainer.requestLayout()
        editTextQuestionComposer.requestLayout()
        creatorContainer.requestLayout()

        val toggleBackgroundColor = R.color.anonymityToggleBackground.takeIf { anonymous } ?: R.color.friends_chat_btn_normal_bg
        ThemeUtils.applyColorFilter(this, anonymityToggle.background, toggleBackgroundColor)

        val titleStyle = R.style.ToolbarTextAppearanceGrayMiddle.takeIf {
            anonymous
        } ?: R.style.ToolbarTextAppearanceGrayDarkMiddle
        toolbar.setTitleTextAppearance(this, titleStyle)

        // Passes the state on so the audience list is drawn in the matching palette.
        whoToAskAdapter.applyAnonymousState(anonymous)

        val mediaIconRes = R.drawable.ic_add_media_dark_theme.takeIf { anonymous } ?: R.drawable.ic_add_media_light_theme
        addMediaIcon.setImageResource(mediaIconRes)

        val colorStateList = if (anonymous) {
            ContextCompat.getColorStateList(this, R.color.selector_tab_comopser_text_anonymous)
        } else {
            ContextCompat.getColorStateList(this, R.color.selector_tab_comopser_text_open)
        }
        askPeopleBtnText.setTextColor(colorStateList)
        askFriendsBtnText.setTextColor(colorStateList)
        versusBtnText.setTextColor(colorStateList)
    }

    private fun setupPageTracking() {
        // Reports the starting page once; later tab changes report again through trackPageInfo.
        if (isSingleUserQuestionIntent) {
            pageTracker.onPageAppeared("Composer ask 1")
        } else {
            pageTracker.onPageAppeared("All Composer shoutout")
        }
    }

    private fun loadIntentExtras() {
        // The single-user case fills the audience with that one profile and copies its anonymity
        // setting into the toggle. For example, allowsAnonymousExtra=false starts the composer in
        // open mode. Ask-friends is selected without opening the selector.
        if (isSingleUserQuestionIntent) {
            val profile = whoToAskProfileFromExtras()

            whoToAskAdapter.applyItems(listOf(profile))
            whoToAskAdapter.notifyDataSetChanged()
            anonymityToggle.anonymity = profile.allowsAnonymous
            selectTab(ComposerTab.ASK_FRIENDS)
        } else if (isReAskIntent) {
            // Re-ask keeps the toggle as it is and opens the selector so the user picks recipients
            // again.
            selectTab(ComposerTab.ASK_FRIENDS, true)
        } else {
            // In the general composer the starting anonymity depends on the account's age; see
            // shouldShoutoutBeAnonymous.
            anonymityToggle.anonymity = shouldShoutoutBeAnonymous()
        }

        if (shouldSelectSpecificTab) {
            // The value is used as an index into values(), so it must be a valid ordinal (0 to 2).
            // For example, 1 selects ask-friends and opens the selector, while 2 launches the poll
            // composer without closing this one.
            val intExtra = intent.getIntExtra("openTabExtra", ComposerTab.ASK_PEOPLE.ordinal)
            selectTab(ComposerTab.values()[intExtra], true)
        }
    }

    /**
     * Unlike tab clicks, the first two cases are mutually exclusive. The method does not refresh
     * the send button; callers that need it do so themselves.
     */
    private fun selectTab(tab: ComposerTab, showSelector: Boolean = false) {
        when (tab) {
            ComposerTab.ASK_PEOPLE -> {
                askPeopleBtn.isSelected = true
                askFriendsBtn.isSelected = false
            }
            ComposerTab.ASK_FRIENDS -> {
                askFriendsBtn.isSelected = true
                askPeopleBtn.isSelected = false
                if (showSelector) openFriendsSelector()
            }
            ComposerTab.VERSUS -> OpenPhotoPollComposerAction().execute(this)
        }
    }

    /**
     * When the open-shoutout period is disabled, shoutouts start anonymous. Otherwise createdAt is
     * scaled by 1000 to milliseconds and the period is added. For example, createdAt=1000 with a
     * period of 86,400,000 gives 87,401,000; before that moment the result is false (open), after
     * it true (anonymous).
     */
    private fun shouldShoutoutBeAnonymous(): Boolean {
        if (!AppConfiguration.instance().isOpenShoutoutPeriodEnabled) {
            return true
        }
        val userRegistrationTime = userManager.user.createdAt * 1000 + AppConfiguration.instance().openShoutoutPeriodInMillis
        return userRegistrationTime <= System.currentTimeMillis()
    }

    private fun whoToAskProfileFromExtras(): WhoToAskProfile {
        // The user id extra is required and asserted non-null; the name and thumbnail may be null,
        // and anonymous permission defaults to false when absent.
        return WhoToAskProfile(
            intent.getStringExtra("userIdExtra")!!,
            intent.getStringExtra("userFullNameExtra"),
            intent.getStringExtra("userThumbnailExtra"),
            intent.getBooleanExtra("allowsAnonymousExtra", false)
        )
    }

    private fun applyMediaUri(mediaUri: Uri) {
        // Stores the URI and swaps the add icon for a rounded preview; it is used both for a fresh
        // pick and on restore.
        this.selectedMediaUri = mediaUri
        addMediaIconContainer.setVisible(false)
        mediaPreviewImage.setVisible(true)
        loadRoundedMediaPreview(mediaPreviewImage, mediaUri.toString())
    }

    private fun openGallery() {
        mediaSelectionHelper.onGallerySelected()
    }

    private fun sendQuestion() {
        // Disabled at once so a second tap cannot resend; showError and handleImageFailure
        // re-enable it through updateSendIconState.
        sendButton.isEnabled = false
        val audience: List<WhoToAskProfile> = whoToAskAdapter.selectedAudience()
        // The trimmed text is sent, matching the emptiness check in updateSendIconState.
        val questionText: String = getTrimmedQuestionText().toString()
        KeyboardHelper.hideKeyboard(editTextQuestionComposer)
        // The two branches are not exclusive: with both tabs selected the presenter is called
        // twice, and questionSent then defers to shoutoutSent to finish.
        if (askPeopleBtn.isSelected) {
            presenter.sendShoutout(questionText, anonymityToggle.anonymity, selectedMediaUri)
            trackShoutoutCreated()
        }
        if (askFriendsBtn.isSelected) {
            presenter.sendQuestion(questionText, audience, anonymityToggle.anonymity, selectedMediaUri)
            trackQuestionAsked()
        }
    }

    private fun trackBIGroupSend() {
        // Builds the audience type by arithmetic: one friend gives 1, several give 2, and the
        // shoutout adds 4. For example, three friends plus ask-people gives 6; ask-people alone
        // gives 4.
        var audienceType = 0
        if (askFriendsBtn.isSelected) {
            audienceType = if (whoToAskAdapter.selectedAudience().size == 1)
                0x01 else
                0x02
        }
        if (askPeopleBtn.isSelected) {
            audienceType += 4
        }
        biTracker.trackGroupSendToBI(audienceType)
    }

    /**
     * Compose Question View Callbacks
     */

    override fun showLoading() {
        questionComposerLoading.show()
    }

    override fun displayAnonymityState(isAnonymous: Boolean) {
        // Lets the presenter force the anonymity; the toggle and the colours are updated together,
        // since applyAnonymousState alone only paints.
        anonymityToggle.anonymity = isAnonymous
        applyAnonymousState(isAnonymous)
    }

    override fun hideLoading() {
        questionComposerLoading.hide()
    }

    override fun showError(errorRes: Int) {
        // Re-running the send button check re-enables it after sendQuestion disabled it, as long
        // as the inputs are still valid.
        showToastOnTop(errorRes)
        updateSendIconState()
    }

    override fun shoutoutSent() {
        trackBIGroupSend()
        trackRLTShoutoutWithMediaSend()

        // With VIP progress active, the manager resolves the action and calls resolveShoutoutSent
        // with its item; otherwise the activity finishes straight away with no item.
        if (isVipProgressActionsEnabled()) {
            VipProgressActionManager().resolveAction(VipProgressAction.SHOUTOUT, this::resolveShoutoutSent)
        } else {
            resolveShoutoutSent(null)
        }
    }

    override fun questionSent() {
        // there can be case when user has selected both question and ask people.
        // shoutoutSent callback is responsible for this case
        if (askPeopleBtn.isSelected) return

        // Reached only for friends-only sends, so the BI and media events are not recorded twice
        // for a combined send.
        trackBIGroupSend()
        trackRLTQuestionWithMediaSend()

        if (isVipProgressActionsEnabled()) {
            VipProgressActionManager().resolveAction(VipProgressAction.QUESTION, this::resolveQuestionSent)
        } else {
            resolveQuestionSent(null)
        }
    }

    private fun trackRLTShoutoutWithMediaSend() {
        selectedMediaUri?.let {
            // Recorded only when media is attached, keyed by whether the shoutout was anonymous.
            val key = if (anonymityToggle.anonymity) "shoutout_anonymous" else "shoutout_personal"
            StatisticsManager.instance().addInstantEvent(StatisticEventType.QUESTION_IMAGE_ATTACHED, key)
        }
    }

    private fun trackRLTQuestionWithMediaSend() {
        selectedMediaUri?.let {
            val key = if (anonymityToggle.anonymity) "anonymous" else "personal"
            StatisticsManager.instance().addInstantEvent(StatisticEventType.QUESTION_IMAGE_ATTACHED, key)
        }
    }

    /**
     * True only for non-regular users when the configuration enables VIP progress confirmation.
     */
    private fun isVipProgressActionsEnabled(): Boolean =
        AppConfiguration.instance().isVipProgressConfirmEnabled && !userManager.user.isRegular()

    private fun resolveQuestionSent(item: VipProgressItem?) {
        item?.let {
            intent.putExtra("vipProgressItem", item)
        }
        // The count reflects who can actually receive the question under the current anonymity;
        // see calculateUserWhomSentQuestionCount.
        intent.putExtra("usersWhomSentQuestionCountExtra", calculateUserWhomSentQuestionCount())
        finishWithResult()
    }

    private fun resolveShoutoutSent(item: VipProgressItem?) {
        item?.let {
            intent.putExtra("vipProgressItem", item)
        }
        // Announces the new shoutout before finishing, so receivers can pick up the published
        // item.
        WallItemBroadcastReceiver.notifyShoutoutPublished(this)
        finishWithResult()
    }

    private fun fillQuestionInfoForSharing() {
        if (canShareQuestionToInstagram()) {
            // The question text travels with the result only when sharing to Instagram stories is
            // possible.
            intent.putExtra("questionTextExtra", editTextQuestionComposer.text.toString())
        }
    }

    private fun canShareQuestionToInstagram(): Boolean {
        // Requires the configuration to enable it and the question to be open, not anonymous.
        return (InstagramShareStoriesHelper.isShareQuestionToInstagramStoriesEnabled(AppConfiguration.instance(), this) &&
            !anonymityToggle.anonymity)
    }

    private fun finishWithResult() {
        // The result is set on the launch intent, which resolveQuestionSent and
        // resolveShoutoutSent have already filled with extras.
        setResult(Activity.RESULT_OK, intent)
        fillQuestionInfoForSharing()
        // Re-ask text did not come from the draft, so a stored draft survives a re-ask send.
        if (!isReAskIntent) {
            localStorage.clearQuestionDraft()
        }
        finish()
    }

    private fun calculateUserWhomSentQuestionCount(): Int {
        // Anonymous questions only count recipients who allow them. For example, three selected
        // friends with one disallowing gives 2; an open question gives 3.
        return if (anonymityToggle.anonymity) {
            whoToAskAdapter.selectedAudience().filter { it.allowsAnonymous }.size
        } else {
            whoToAskAdapter.selectedAudience().size
        }
    }

    private fun updateLettersCounter(lettersTyped: Int) {
        // Counts down from 300 using the untrimmed length. For example, 120 typed characters shows
        // 180.
        characterCount.text = (300 - lettersTyped).toString()
    }

    private fun getTrimmedQuestionText() = editTextQuestionComposer.text.trim()

    /**
     * Enabled only when the trimmed text is non-empty and at least one route is usable. A shoutout
     * needs the tab both selected and activated; a question needs ask-friends selected plus a
     * non-empty audience after anonymity filtering. For example, "  hi " with a locked ask-people
     * tab and no friends leaves the button disabled.
     */
    private fun updateSendIconState() {
        val questionText = getTrimmedQuestionText()
        val hasText = questionText.isNotEmpty()
        val canSendShoutout = askPeopleBtn.isSelected && askPeopleBtn.isActivated
        val canSendQuestion = askFriendsBtn.isSelected && QuestionTargetAudience(
            whoToAskAdapter.selectedAudience(),
            anonymityToggle.anonymity
        ).selectedAudienceIds().isNotEmpty()
        // the send button exists only after the options menu has been created
        if (this::sendButton.isInitialized) {
            sendButton.isEnabled = (canSendShoutout || canSendQuestion) && hasText
        }
    }

    private fun checkTabsOnEmptyState() {
        // An empty audience falls back to ask-people, even if that tab is currently locked.
        if (whoToAskAdapter.isEmpty()) selectTab(ComposerTab.ASK_PEOPLE)
    }

    override fun onFriendsShow() {
        // While the selector is showing, the title reads "no friends selected" and the recycler is
        // hidden under it.
        setTitle(R.string.wall_ask_friends_no_friends_selected)
        whoToAskRecycler.visibility = View.GONE
    }

    override fun onFriendsHide() {
        whoToAskRecycler.visibility = View.VISIBLE
        // Closing the selector with nobody chosen moves the selection back to ask-people, then
        // reports the resulting page.
        checkTabsOnEmptyState()
        trackPageInfo()
    }

    override fun onBackPressed() {
        KeyboardHelper.hideKeyboard(editTextQuestionComposer)
        // Saved before super, which closes the activity; re-ask text is not stored as a draft.
        if (!isReAskIntent) {
            localStorage.saveQuestionDraft(editTextQuestionComposer.getText().toString())
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending unlock so its task does not fire for a destroyed activity.
        shoutoutTimer.cancel()
    }

    /**
     * Inner classes
     */

    private inner class ComposerTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Skips updates while the activity is finishing; otherwise the counter and the send button
         * follow every edit.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isFinishing) {
                updateLettersCounter(editTextQuestionComposer.text.length)
                updateSendIconState()
            }
        }

        override fun afterTextChanged(questionText: Editable) {
        }
    }

    private inner class FriendsSelectorCallback : FriendsCallback {

        override fun onFriendsSelected(users: List<WhoToAskProfile>) {
            // The chosen users are applied in reverse order, and they replace the previous
            // audience rather than adding to it.
            whoToAskAdapter.applyItems(users.asReversed())
            whoToAskAdapter.notifyDataSetChanged()
            KeyboardHelper.hideKeyboard(editTextQuestionComposer)
            checkTabsOnEmptyState()
            updateSendIconState()
            // Warns right away if the new audience includes people who refuse the anonymity
            // already chosen.
            if (anonymityToggle.anonymity) {
                showAnonymousErrorIfAnyExists()
            }
            trackPageInfo()
        }
    }

    private inner class ShoutoutAvailableCallback : NetworkActionCallback<ShoutoutAvailable> {

        override fun onNetworkActionDone(response: ResponseWrapper<ShoutoutAvailable>) {
            // A missing result leaves the defaults in place, so ask-people stays activated.
            val result = response.result ?: return
            // The request may finish after the user leaves, so views are touched only while the
            // activity is alive.
            if (!isFinishing && !isDestroyed) {
                shoutoutAvailable = result
                setAskPeopleActive(shoutoutAvailable.isShoutoutsAvailable)
                if (!shoutoutAvailable.isShoutoutsAvailable) {
                    // Only the general composer is switched to anonymous ask-friends with the
                    // selector open; single-user and re-ask launches keep their own setup.
                    if (!isReAskIntent && !isSingleUserQuestionIntent) {
                        anonymityToggle.anonymity = true
                        applyAnonymousState(true)
                        selectTab(ComposerTab.ASK_FRIENDS, true)
                    }
                    // The task fires after the server-reported wait and reactivates the tab
                    // through setAskPeopleActive.
                    shoutoutTimer.schedule(shoutoutTimerTask, shoutoutAvailable.getTimeUntilNextShoutout())
                }
                updateShoutoutAvailability()
            }
        }
    }

    /**
     * An inner class so the helper's callbacks can reach the activity's views directly.
     */
    private inner class ComposeQuestionSelectionHelper(holder: ApplicationStateHolder) : MediaSelectionHelper(holder) {
        override fun onVideoRecorded(videoUrl: Uri) {
            // no use at the moment
        }

        override fun onPictureReady(pictureUri: Uri) {
            applyMediaUri(pictureUri)
        }

        /**
         * Clears the loader, shows the helper's message and re-checks the send button, since the
         * send flow may have disabled it.
         */
        override fun handleImageFailure(errorString: String) {
            hideLoading()
            showToastOnTop(errorString)
            updateSendIconState()
        }
    }

    /**
     * The ordinals are the integers carried by openTabExtra, so reordering the constants changes
     * what existing callers select.
     */
    enum class ComposerTab {
        ASK_PEOPLE,
        ASK_FRIENDS,
        VERSUS
    }

    companion object {
        /**
         * Matches exactly two request codes; any other code returns false.
         */
        fun isQuestionRequestCode(requestCode: Int): Boolean {
            return requestCode == 459 || requestCode == 460
        }
    }

    // The older composer's fragments (fragment/massquestion/ComposeQuestionFragment, asking/SelectFriendsFragment) keep the
    // question's text, anonymity and audience in their host, as the older ComposeQuestionActivity holds them.
    private var savedQuestionText = ""
    /**
     * These fields hold the text, anonymity and friend ids for the ComposeQuestionFragment flow,
     * separate from the adapter-based composer above.
     */
    private var questionCheckedAsAnonymous = true
    private var selectedIds = ArrayList<String>()

    fun saveQuestionText(questionText: String) {
        savedQuestionText = questionText
    }

    fun getSavedQuestionText(): String = savedQuestionText

    fun saveQuestionCheckedAsAnonymous(checked: Boolean) {
        questionCheckedAsAnonymous = checked
    }

    fun isQuestionCheckedAsAnonymous(): Boolean = questionCheckedAsAnonymous

    fun showMessage(@StringRes message: Int) {
        showToastOnTop(message)
    }

    fun openComposer(audience: ArrayList<String>, disableAnonymity: Boolean) {
        // The ids are kept so that sendQuestionToServer can send to the same friends later.
        selectedIds = audience
        // Starts from the launch extras, or an empty bundle when there are none, and adds the
        // anonymity flag and the friend ids for the fragment.
        val bundle = intent.extras ?: Bundle()
        bundle.putBoolean("disableAnonymousQuestionExtra", disableAnonymity)
        bundle.putStringArrayList("friendsToAsk", selectedIds)
        // Replaces the composer's fragment container, uses the back stack so back returns here,
        // and allows state loss.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, com.evverel.fragment.massquestion.ComposeQuestionFragment.newInstance(bundle))
            .addToBackStack("")
            .commitAllowingStateLoss()
    }

    fun sendQuestionToServer(questionText: String, isAnonymous: Boolean) {
        // The fragment has already refused anonymity where a chosen friend does not allow it.
        presenter.sendQuestion(questionText, selectedIds.map { WhoToAskProfile(it, null, null, true) }, isAnonymous, null)
    }

    fun inviteWithQuestion(question: String, contactCard: com.evverel.models.contacts.ContactCard) {
        // Opens the SMS composer addressed to the contact's phone number with the question text,
        // then logs the invite.
        val directContactInvitationHelper = com.evverel.utils.sms.DirectContactInvitationHelper(this)
        directContactInvitationHelper.openSMSComposerForInviteWithQuestionAndFinishComposeActivity(
                contactCard.phoneNumber, question)

        logInviteWithQuestionToGtm()
    }

    private fun logInviteWithQuestionToGtm() {
        // Pushes the invite event with the channel "sms".
        com.evverel.statistics.gtm.GtmPushHelper(this).pushEvent(com.evverel.gtm.events.InviteWithQuestionEvent(1, "sms"))
    }
}

