/*
 * Runs the screen for writing a question and sending it as a shout-out, to chosen friends, or
 * both, with an anonymity switch that recolors the whole composer. Setup in onCreate binds views
 * first, then reads intent extras to pick the starting tab, audience and anonymity, and finally
 * asks the server whether shout-outs are open; that async answer can lock the shout-out tab and
 * schedule a timer to unlock it. The selected tabs, the adapter's audience, the toggle and the
 * trimmed text together decide through updateSendIconState whether sending is allowed. The
 * presenter reports back through the ComposeQuestionView callbacks, which finish the activity with
 * result extras.
 */
package com.evverel.asking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.asking.anonymitytoggle.AnonymityToggle
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.adapter.clickactions.OpenPhotoPollComposerAction
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.dialogs.ShotoutUnavailableDialog
import com.evverel.core.view.mention.MentionView
import com.evverel.core.view.progress.LoadingView
import com.evverel.databinding.ActivityComposeQuestionBinding
import com.evverel.model.domain.asking.ShoutoutAvailable
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.network.request.shoutout.ShoutoutAvailableRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.utils.ResponseWrapper
import com.evverel.push.PushNotificationManager
import com.evverel.push.PushNotificationType
import com.evverel.social.instagram.sharestories.profile.InstagramShareStoriesHelper
import com.evverel.statistics.AFTracking
import com.evverel.user.UserManager
import com.evverel.util.OnSingleClickListener
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils
import com.evverel.vipprogress.VipProgressAction
import com.evverel.vipprogress.VipProgressActionManager
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject

class ComposeQuestionActivity : EvveRelActivity(), ComposeQuestionView, FriendsShowHideListener {

    /**
     * Each intent flag is true only when its extra key is present, whatever its value; lazy so the
     * intent is read after the activity is created.
     */
    private val isSingleUserQuestionIntent by lazy { intent.hasExtra("userIdExtra") }
    private val isReAskIntent by lazy { intent.hasExtra("reAskQuestionExtra") }
    private val shouldSelectSpecificTab by lazy { intent.hasExtra("openTabExtra") }
    /**
     * The adapter's own click handler reopens the friends selector, so tapping the audience strip
     * edits the selection.
     */
    private val whoToAskAdapter by lazy {
        WhoToAskAdapter { openFriendsSelector() }
    }
    private val whoToAskAdapterItemDecorator = WhoToAskRecyclerItemDecorator()
    /**
     * Placeholder availability used by the unavailable dialog until ShoutoutAvailableCallback
     * replaces it with the server's answer.
     */
    private var shoutoutAvailable: ShoutoutAvailable = ShoutoutAvailable(1, 0L)
    private val pageTracker by lazy { PageTracker.getInstance() }
    private val shoutoutTimer by lazy { Timer() }

    private lateinit var presenter: ComposeQuestionPresenter
    private lateinit var toolbar: Toolbar
    private lateinit var askPeopleBtn: LinearLayout
    private lateinit var askFriendsBtn: LinearLayout
    private lateinit var versusBtn: LinearLayout
    private lateinit var askPeopleEmoji: EmojiTextView
    private lateinit var editTextQuestionComposer: MentionView
    private lateinit var anonymityToggle: AnonymityToggle
    private lateinit var characterCount: TextView
    private lateinit var whoToAskRecycler: RecyclerView
    private lateinit var questionComposerLoading: LoadingView
    private lateinit var sendButton: ImageView
    private lateinit var creatorContainer: RelativeLayout
    private lateinit var composerBottomContainer: RelativeLayout
    private var shoutoutDialogAlert: ShotoutUnavailableDialog? = null
    private var keyboardHelper: KeyboardHelper? = null
    private val userManager by inject<UserManager>()
    private val afTracking by inject<AFTracking>()
    private val firebaseStatisticManager by inject<FirebaseStatisticManager>()
    private val localStorage by inject<LocalStorage>()
    private val biTracker by inject<ActionTrackerBI>()
    private lateinit var viewBinding: ActivityComposeQuestionBinding

    /**
     * Fires once the wait reported by the server has elapsed; it hops to the UI thread because
     * Timer runs tasks on its own thread, and skips the update when the activity is already
     * finishing.
     */
    private val shoutoutTimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                if (!isFinishing) {
                    setAskPeopleActive(true)
                }
            }
        }
    }

    /**
     * An inactive shout-out tab only explains why through the dialog; an active one toggles
     * selection, but only while the adapter has items. The friends tab always opens the selector,
     * and the versus tab launches the photo poll composer and closes this screen.
     */
    private val tabsClickListener = View.OnClickListener { view ->
        when (view?.id) {
            R.id.askPeopleBtn -> if (!askPeopleBtn.isActivated) {
                showShoutoutUnavailableDialog()
            } else if (!whoToAskAdapter.isEmpty()) {
                askPeopleBtn.isSelected = !askPeopleBtn.isSelected
                if (askPeopleBtn.isSelected) {
                    showToast(R.string.announcements_shout_out_composer_activate_info)
                }
                updateSendIconState()
                trackPageInfo()
            }
            R.id.askFriendsBtn -> {
                askFriendsBtn.isSelected = true
                openFriendsSelector()
            }
            R.id.versusBtn -> {
                selectTab(ComposerTab.VERSUS)
                finish()
            }
        }
    }

    /**
     * Recolors the screen, warns if chosen friends refuse anonymous questions, then rechecks the
     * send button, because anonymity changes which recipients count.
     */
    private val anonymityChangeCallback = object : AnonymityToggle.AnonymityChangedCallback {
        override fun onAnonymityChanged(isAnonymous: Boolean) {
            applyAnonymousState(isAnonymous)
            if (isAnonymous) {
                showAnonymousErrorIfAnyExists()
            }
            updateSendIconState()
        }
    }

    /**
     * Order matters: views must exist before the extras touch the tabs, the anonymous colors are
     * applied after the extras may have changed the toggle, and the availability check runs last
     * so its answer can override the starting tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityComposeQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        init()
        setupLayout()
        dismissPushNotifications()
        loadIntentExtras()
        applyAnonymousState(anonymityToggle.getAnonymity())
        setupPageTracking()
        checkShoutoutAvailablity()
    }

    //region: Init functions

    private fun init() {
        presenter = ComposeQuestionPresenter(
            this,
            ComposeQuestionRemoteRepository(),
            AskQuestionStatisticsLogRlt(),
            firebaseStatisticManager
        )
    }

    private fun dismissPushNotifications() {
        // Shout-out notifications are cleared only when the composer is opened without a target
        // user and not as a re-ask.
        if (!isSingleUserQuestionIntent && !isReAskIntent) {
            PushNotificationManager.instance().dismissNotificationsForType(this, PushNotificationType.SHOUT_OUT)
        }
    }

    /**
     * Fire-and-forget request; its result arrives later in ShoutoutAvailableCallback.
     */
    private fun checkShoutoutAvailablity() {
        val request = ShoutoutAvailableRequest(ShoutoutAvailableCallback())
        request.execute()
    }

    private fun showShoutoutUnavailableDialog() {
        // Returns early while a dialog is already showing, so repeated taps on the locked tab do
        // not stack dialogs.
        if (shoutoutDialogAlert != null && shoutoutDialogAlert!!.isShowing) {
            return
        }
        shoutoutDialogAlert = ShotoutUnavailableDialog(this, shoutoutAvailable)
        shoutoutDialogAlert!!.apply {
            setTitle(getString(R.string.misc_messages_shoutout_time_limit_limit_reached, "\uD83D\uDE1F"))
                    .setMessageResource(R.string.misc_messages_shoutout_time_limit_come_back_in)
                    .setPositiveButton()
                    .show()
        }
    }

    private fun updateShoutoutAvailability() {
        updateSendIconState()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clears any inflated items so the toolbar shows no menu actions.
        menu?.clear()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The strip is hidden while the selector is up; the selector receives the current audience and
     * anonymity and reports back through FriendsSelectorCallback, and the back stack entry lets
     * Back return to the composer.
     */
    private fun openFriendsSelector() {
        whoToAskRecycler.visibility = View.GONE
        val selectedAudience = whoToAskAdapter.selectedAudience()
        val friendsSelector = FriendsSelector().withCallback(
            selectedAudience,
            anonymityToggle.getAnonymity(),
            FriendsSelectorCallback()
        )
        supportFragmentManager.beginTransaction()
                .addToBackStack("friendsSelector")
                .setCustomAnimations(
                        R.anim.slide_in,
                        R.anim.slide_out
                )
                .replace(R.id.fragmentContainer, friendsSelector, "friendsSelector")
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun trackQuestionAsked() {
        afTracking.trackQuestionAsked()
    }

    private fun trackShoutoutCreated() {
        afTracking.trackShoutoutCreated()
    }

    /**
     * initViews must run first because every later setup step reads the lateinit views it assigns.
     */
    private fun setupLayout() {
        initViews()
        makeStatusBarBlack()
        setupToolbar()
        setupSendBtn()
        setupRecycler()
        setupTabs()
        setupAnonymityToggle()
        setupTextEditor()
        setupKeyboardHelper()
    }

    private fun initViews() {
        toolbar = viewBinding.applicationComposerToolbar
        askPeopleBtn = viewBinding.askPeopleBtn
        askFriendsBtn = viewBinding.askFriendsBtn
        versusBtn = viewBinding.versusBtn
        askPeopleEmoji = viewBinding.askPeopleEmoji
        editTextQuestionComposer = viewBinding.editTextQuestionComposer
        anonymityToggle = viewBinding.anonymityToggle
        questionComposerLoading = viewBinding.questionComposerLoading
        characterCount = viewBinding.characterCount
        // Starts at the same 300 that updateLettersCounter subtracts from.
        characterCount.text = "300"
        whoToAskRecycler = viewBinding.whoToAskRecycler
        questionComposerLoading = viewBinding.questionComposerLoading
        creatorContainer = viewBinding.creator
        composerBottomContainer = viewBinding.composerBottomContainer
        sendButton = viewBinding.sendButton
    }

    private fun setupTextEditor() {
        editTextQuestionComposer.addTextChangedListener(ComposerTextWatcher())
        // A saved draft is loaded first and then replaced by the re-ask text when present.
        val questionDraft = localStorage.getQuestionDraft()
        editTextQuestionComposer.setText(questionDraft)
        if (isReAskIntent) {
            editTextQuestionComposer.setText(intent.getStringExtra("reAskQuestionExtra"))
        }
        // Posted so the cursor moves to the end after the text has been set, instead of staying at
        // the start.
        editTextQuestionComposer.post {
            editTextQuestionComposer.setSelection(editTextQuestionComposer.text.length)
        }
    }

    private fun setupTabs() {
        // Shout-out is selected by default and all three tabs start activated; activation is later
        // removed only by the availability check.
        askPeopleBtn.apply {
            isSelected = true
            isActivated = true
        }
        askFriendsBtn.isActivated = true
        versusBtn.isActivated = true

        askPeopleBtn.setOnClickListener(tabsClickListener)
        askFriendsBtn.setOnClickListener(tabsClickListener)
        versusBtn.setOnClickListener(tabsClickListener)
    }

    /**
     * Activation gates the shout-out tab in the click listener and in updateSendIconState; the
     * emoji view switches between two fixed strings.
     */
    private fun setAskPeopleActive(isActive: Boolean) {
        askPeopleBtn.isActivated = isActive
        askPeopleEmoji.text = if (isActive) "\uD83D\uDC4B" else "\uD83D\uDD12"
    }

    private fun trackPageInfo() {
        // Both tabs selected gives the combined event, shout-out alone and ask alone give their
        // own, and neither selected sends an empty event name.
        val pageTrackerEvent = if (askPeopleBtn.isSelected) {
            if (askFriendsBtn.isSelected) {
                "Composer ask and shoutout"
            } else {
                "Composer shoutout 1"
            }
        } else if (askFriendsBtn.isSelected) {
            "Composer ask 1"
        } else {
            ""
        }
        pageTracker.onPageAppeared(pageTrackerEvent)
    }

    private fun setupToolbar() {
        applyWhiteSupportActionBar(toolbar)
        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.cod_grey)
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTextAppearanceGrayDarkMiddle)
        title = null
    }

    private fun setupKeyboardHelper() {
        keyboardHelper = KeyboardHelper(findViewById<View>(android.R.id.content))
    }

    private fun setupRecycler() {
        whoToAskRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        whoToAskRecycler.adapter = whoToAskAdapter
        whoToAskRecycler.setHasFixedSize(true)
        whoToAskRecycler.addItemDecoration(whoToAskAdapterItemDecorator)
    }

    private fun setupAnonymityToggle() {
        anonymityToggle.apply {
            setOpenImageUrl(userManager.user.getAvatarThumbUrl())
            setAnonymityChangeCallback(anonymityChangeCallback)
        }
    }

    private fun setupSendBtn() {
        sendButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                sendQuestion()
            }
        })
    }

    private fun showAnonymousErrorIfAnyExists() {
        if (whoToAskAdapter.selectedAudienceHasProfileWithDisabledAnonymous()) {
            if (whoToAskAdapter.selectedAudience().size == 1) {
                showToastOnTop(R.string.profile_user_does_not_allow_anonymous_questions)
            } else {
                showToastOnTop(R.string.profile_some_dont_allow_anonymous)
            }
        }
    }

    /**
     * Every color choice has an anonymous and a normal variant; the three backgrounds share one
     * filter color and are laid out again, and the adapter is told as well so its items can
     * follow.
     */
    private fun applyAnonymousState(isAnonymous: Boolean) {
        applyHomeIcon(
                R.drawable.ic_action_dismiss,
                if (isAnonymous) {
                    R.color.anonymityToolbarItems
                } else {
                    R.color.cod_grey
                }
        )
        editTextQuestionComposer.setTextColor(ContextCompat.getColor(this, if (isAnonymous) {
            R.color.white
        } else {
            R.color.checkMark
        }))
        val mainColor = if (isAnonymous) {
            R.color.grayDark
        } else {
            R.color.white_opacity_50
        }
        ThemeUtils.applyColorFilter(
            this, toolbar.background,
            mainColor
        )
        ThemeUtils.applyColorFilter(
            this, creatorContainer.background,
            mainColor
        )
        ThemeUtils.applyColorFilter(
            this, editTextQuestionComposer.background,
            mainColor
        )
        ThemeUtils.applyColorFilter(
            this, composerBottomContainer.background,
            mainColor
        )
        with(composerBottomContainer) { requestLayout() }
        with(editTextQuestionComposer) { requestLayout() }
        with(creatorContainer) { requestLayout() }
        ThemeUtils.applyColorFilter(
            this, anonymityToggle.background,
            if (isAnonymous) {
                R.color.anonymityToggleBackground
            } else {
                R.color.friends_chat_btn_normal_bg
            }
        )
        toolbar.setTitleTextAppearance(
                this,
                if (isAnonymous) {
                    R.style.ToolbarTextAppearanceGrayMiddle
                } else {
                    R.style.ToolbarTextAppearanceGrayDarkMiddle
                }
        )
        whoToAskAdapter.applyAnonymousState(isAnonymous)
    }

    private fun setupPageTracking() {
        // Reports the single-user event when a target user was passed, otherwise the general
        // composer event.
        val event = if (isSingleUserQuestionIntent) {
            "Composer ask 1"
        } else {
            "All Composer shoutout"
        }
        pageTracker.onPageAppeared(event)
    }

    private fun loadIntentExtras() {
        // A single target becomes a one-item audience, and the toggle starts anonymous only if
        // that user allows it; the friends tab is selected without opening the selector since the
        // audience is already set.
        if (isSingleUserQuestionIntent) {
            val userData = whoToAskProfileFromExtras()
            whoToAskAdapter.applyItems(listOf(userData))
            whoToAskAdapter.notifyDataSetChanged()
            anonymityToggle.setAnonymity(userData.allowsAnonymous)
            selectTab(ComposerTab.ASK_FRIENDS)
        } else if (isReAskIntent) {
            // A re-ask keeps the toggle and opens the selector so recipients can be chosen.
            selectTab(ComposerTab.ASK_FRIENDS, shouldOpenFriendsSelector = true)
        } else {
            anonymityToggle.setAnonymity(shouldShoutoutBeAnonymous())
        }
        if (shouldSelectSpecificTab) {
            // The extra holds a ComposerTab ordinal, defaulting to ASK_PEOPLE; a value outside 0
            // to 2 makes the array lookup throw.
            val tabOrdinal = intent.getIntExtra("openTabExtra", ComposerTab.ASK_PEOPLE.ordinal)
            selectTab(ComposerTab.values()[tabOrdinal], shouldOpenFriendsSelector = true)
        }
    }

    /**
     * ASK_PEOPLE and ASK_FRIENDS are exclusive here, while the click listener can add the
     * shout-out tab on top; VERSUS launches the poll composer without changing the tabs.
     */
    private fun selectTab(tab: ComposerTab, shouldOpenFriendsSelector: Boolean = false) {
        when (tab) {
            ComposerTab.ASK_PEOPLE -> {
                askPeopleBtn.isSelected = true
                askFriendsBtn.isSelected = false
            }
            ComposerTab.ASK_FRIENDS -> {
                askFriendsBtn.isSelected = true
                askPeopleBtn.isSelected = false
                if (shouldOpenFriendsSelector) {
                    openFriendsSelector()
                }
            }
            ComposerTab.VERSUS -> OpenPhotoPollComposerAction().execute(this)
        }
    }

    /**
     * Shout-outs default to anonymous unless the open period is enabled and the account is still
     * inside it. Example: created at 1,000,000 seconds with a period of 86,400,000 ms gives a
     * grace time of 1,086,400,000 ms, and anonymity starts once the clock reaches it.
     */
    private fun shouldShoutoutBeAnonymous(): Boolean {
        val config = AppConfiguration.instance()
        if (!config.isOpenShoutoutPeriodEnabled) {
            return true
        }
        val graceTime = userManager.user.getCreatedAt() * 1000 + config.getOpenShoutoutPeriodInMillis()
        return graceTime <= System.currentTimeMillis()
    }

    private fun whoToAskProfileFromExtras(): WhoToAskProfile {
        // The user id is required and throws if missing; name and thumbnail may be null, and
        // anonymity is refused when the flag is absent.
        val userId = intent.getStringExtra("userIdExtra")!!
        val userFullName = intent.getStringExtra("userFullNameExtra")
        val userImageUrl = intent.getStringExtra("userThumbnailExtra")
        val allowsAnonymous = intent.getBooleanExtra("allowsAnonymousExtra", false)
        return WhoToAskProfile(userId, userFullName, userImageUrl, allowsAnonymous)
    }
    //endregion

    //region: ComposeQuestionView controller

    private fun sendQuestion() {
        // Disabled right away against double sends; showError re-enables it through
        // updateSendIconState if the presenter reports a failure.
        sendButton.isEnabled = false
        val selectedAudience = whoToAskAdapter.selectedAudience()
        val questionText = getTrimmedQuestionText().toString()
        KeyboardHelper.hideKeyboard(editTextQuestionComposer)

        // Both branches can run, so with both tabs selected the same text goes out as a shout-out
        // and as a question.
        if (askPeopleBtn.isSelected) {
            presenter.sendShoutout(questionText, anonymityToggle.getAnonymity())
            trackShoutoutCreated()
        }
        if (askFriendsBtn.isSelected) {
            presenter.sendQuestion(questionText, selectedAudience, anonymityToggle.getAnonymity())
            trackQuestionAsked()
        }
    }

    /**
     * Builds a code from parts: the friends tab adds 1 for a single recipient or 2 for several,
     * and the shout-out tab adds 4. Example: one friend plus a shout-out gives 5.
     */
    private fun trackBIGroupSend() {
        var groupType = 0
        if (askFriendsBtn.isSelected) {
            groupType = groupType + if (whoToAskAdapter.selectedAudience().size == 1) 1 else 2
        }
        if (askPeopleBtn.isSelected) groupType += 4
        biTracker.trackGroupSendToBI(groupType)
    }

    override fun showLoading() {
        questionComposerLoading.show()
    }

    override fun hideLoading() {
        questionComposerLoading.hide()
    }

    override fun showError(resourceId: Int) {
        showToastOnTop(resourceId)
        updateSendIconState()
    }

    /**
     * When VIP progress is enabled, the manager resolves the action first and its callback
     * finishes the screen; otherwise it finishes at once with no progress item.
     */
    override fun shoutoutSent() {
        trackBIGroupSend()
        if (isVipProgressActionsEnabled()) {
            val vipActionManager = VipProgressActionManager()
            vipActionManager.resolveAction(VipProgressAction.SHOUTOUT) {
                resolveShoutoutSent(it)
            }
            return
        }
        resolveShoutoutSent(null)
    }

    override fun questionSent() {
        // With the shout-out tab also selected, shoutoutSent alone tracks and finishes, so a
        // combined send does not finish or track twice.
        if (askPeopleBtn.isSelected) return
        trackBIGroupSend()
        if (isVipProgressActionsEnabled()) {
            val vipActionManager = VipProgressActionManager()
            vipActionManager.resolveAction(VipProgressAction.QUESTION) {
                resolveQuestionSent(it)
            }
            return
        } else {
            resolveQuestionSent(null)
        }
    }

    private fun isVipProgressActionsEnabled(): Boolean {
        // Requires the config flag and a user who is not regular.
        return AppConfiguration.instance().isVipProgressConfirmEnabled && !userManager.user.isRegular()
    }

    /**
     * Adds the VIP item when one was resolved and the recipient count before finishing.
     */
    private fun resolveQuestionSent(vipProgressItem: VipProgressItem?) {
        vipProgressItem?.let {
            intent.putExtra("vipProgressItem", vipProgressItem)
        }
        intent.putExtra("usersWhomSentQuestionCountExtra", calculateUserWhomSentQuestionCount())
        finishWithResult()
    }

    private fun resolveShoutoutSent(vipProgressItem: VipProgressItem?) {
        vipProgressItem?.let {
            intent.putExtra("vipProgressItem", vipProgressItem)
        }
        finishWithResult()
    }

    private fun fillQuestionInfoForSharing() {
        if (canShareQuestionToInstagram()) {
            intent.apply {
                putExtra("questionTextExtra", editTextQuestionComposer.text.toString())
            }
        }
    }

    private fun canShareQuestionToInstagram(): Boolean {
        val appConfig = AppConfiguration.instance()
        return InstagramShareStoriesHelper.isShareQuestionToInstagramStoriesEnabled(appConfig, this) && !anonymityToggle.getAnonymity()
    }

    /**
     * Result extras are placed on the activity's own intent; the draft is cleared only for normal
     * sends, leaving a stored draft untouched after a re-ask.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK, intent)
        fillQuestionInfoForSharing()
        if (!isReAskIntent) {
            localStorage.clearQuestionDraft()
        }
        finish()
    }

    /**
     * Anonymous questions count only recipients who allow them. Example: three selected, one
     * allowing anonymous, toggle on, gives 1.
     */
    private fun calculateUserWhomSentQuestionCount(): Int {
        return if (anonymityToggle.getAnonymity()) {
            whoToAskAdapter.selectedAudience()
                    .filter(WhoToAskProfile::allowsAnonymous)
                    .size
        } else {
            whoToAskAdapter.selectedAudience().size
        }
    }

    /**
     * Shows characters left from 300 based on the trimmed length. Example: a trimmed length of 12
     * shows 288, and longer text shows negative numbers.
     */
    private fun updateLettersCounter(currentQuestionLength: Int) {
        val charactersLeftCount =
                300 - currentQuestionLength
        characterCount.text = charactersLeftCount.toString()
    }

    /**
     * Leading and trailing whitespace are ignored for counting, validating and sending.
     */
    private fun getTrimmedQuestionText(): CharSequence {
        return editTextQuestionComposer.text.trim()
    }

    /**
     * Sending needs non-blank text and at least one valid audience: an activated, selected
     * shout-out tab, or a selected friends tab whose audience yields ids for the current
     * anonymity. Example: text of only spaces has length 0 and keeps the button disabled.
     */
    private fun updateSendIconState() {
        val questionLength = getTrimmedQuestionText().length
        val isShoutoutAudienceValid = askPeopleBtn.isSelected && askPeopleBtn.isActivated
        val isAskFriendsAudienceValid = askFriendsBtn.isSelected &&
                QuestionTargetAudience(
                    whoToAskAdapter.selectedAudience(),
                    anonymityToggle.getAnonymity()
                ).selectedAudienceIds().isNotEmpty()
        sendButton.isEnabled = !((!isShoutoutAudienceValid && !isAskFriendsAudienceValid) || questionLength <= 0)
    }

    /**
     * Without any chosen friends the screen falls back to the shout-out tab.
     */
    private fun checkTabsOnEmptyState() {
        if (whoToAskAdapter.isEmpty()) {
            selectTab(ComposerTab.ASK_PEOPLE)
        }
    }

    override fun onFriendsShow() {
        setTitle(R.string.wall_ask_friends_no_friends_selected)
        whoToAskRecycler.visibility = View.GONE
    }

    /**
     * When the selector closes, the strip returns and the tabs are rechecked, since the selection
     * may now be empty.
     */
    override fun onFriendsHide() {
        whoToAskRecycler.visibility = View.VISIBLE
        checkTabsOnEmptyState()
        trackPageInfo()
    }

    /**
     * The draft is saved on every back press except a re-ask, so the re-asked text never
     * overwrites the stored draft.
     */
    override fun onBackPressed() {
        KeyboardHelper.hideKeyboard(editTextQuestionComposer)
        if (!isReAskIntent) {
            val draft = editTextQuestionComposer.text.toString()
            localStorage.saveQuestionDraft(draft)
        }
        super.onBackPressed()
    }

    /**
     * Cancelling the timer stops the unlock task from running after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        shoutoutTimer.cancel()
    }

    /**
     * Ordinals are what the openTabExtra extra carries, so reordering the constants changes which
     * tab an int opens.
     */
    enum class ComposerTab {
        ASK_PEOPLE, ASK_FRIENDS, VERSUS
    }

    /**
     * Responses with a null result, or arriving while finishing, are ignored. When shout-outs are
     * closed the tab is locked, a general composer switches to anonymous friends mode with the
     * selector open, and the unlock task is scheduled for the reported wait.
     */
    private inner class ShoutoutAvailableCallback : NetworkActionCallback<ShoutoutAvailable> {
        override fun onNetworkActionDone(response: ResponseWrapper<ShoutoutAvailable>) {
            if (response.result != null && !isFinishing) {
                shoutoutAvailable = response.result!!
                setAskPeopleActive(shoutoutAvailable.isShoutoutsAvailable())
                if (!shoutoutAvailable.isShoutoutsAvailable()) {
                    if (!isReAskIntent && !isSingleUserQuestionIntent) {
                        anonymityToggle.apply {
                            setAnonymity(true)
                            applyAnonymousState(true)
                            selectTab(ComposerTab.ASK_FRIENDS, shouldOpenFriendsSelector = true)
                        }
                    }
                    shoutoutTimer.schedule(shoutoutTimerTask, shoutoutAvailable.getTimeUntilNextShoutout()!!)
                }
                updateShoutoutAvailability()
            }
        }
    }

    private inner class ComposerTextWatcher : TextWatcher {

        /**
         * Runs on every edit, so the counter and send button track the text as it is typed.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isFinishing) {
                updateLettersCounter(getTrimmedQuestionText().length)
                updateSendIconState()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(questionText: Editable) {}
    }

    /**
     * A null selection is treated as empty; the list is applied in reverse order, then tabs, send
     * state, anonymity warning and page event are refreshed.
     */
    private inner class FriendsSelectorCallback : FriendsCallback {
        override fun onFriendsSelected(users: List<WhoToAskProfile>?) {
            whoToAskAdapter.applyItems(users.orEmpty().asReversed())
            whoToAskAdapter.notifyDataSetChanged()
            KeyboardHelper.hideKeyboard(editTextQuestionComposer)
            checkTabsOnEmptyState()
            updateSendIconState()
            if (anonymityToggle.getAnonymity()) {
                showAnonymousErrorIfAnyExists()
            }
            trackPageInfo()
        }
    }

    companion object {
        /**
         * True only for the two codes 459 and 460.
         */
        fun isQuestionRequestCode(requestCode: Int): Boolean {
            return requestCode == 459 || requestCode == 460
        }
    }
}
