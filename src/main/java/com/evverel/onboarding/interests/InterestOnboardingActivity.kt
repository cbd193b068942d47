/*
 * Runs the interest-hashtag onboarding screen. Suggested hashtags from the app configuration fill
 * a row layout, and the user's saved hashtags fill a horizontal strip of selected chips. Input
 * typed into a text field triggers a delayed autocomplete search. Taps and keyboard actions go to
 * the Presenter, which calls back onInterestSaved or onInterestRemoved. Those callbacks place a
 * floating item (interestToAdd or interestToRemove) over the source, add the destination view
 * hidden, and after a posted delay animate the floating item to it and remove the source. The
 * animationInProgress flag blocks new requests until that animation ends or an error is shown.
 */
package com.evverel.onboarding.interests

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.maincontainer.MainActivity
import com.evverel.storage.prefs.LocalStorage
import com.evverel.core.view.InterestOnboardingItem
import com.evverel.core.view.InterestOnboardingSelectedItem
import com.evverel.core.view.VerticalRowLayout
import com.evverel.core.view.error.ErrorView
import com.evverel.core.view.progress.LoadingView
import com.evverel.features.follow.FollowSuggestionsActivity
import com.evverel.model.domain.profile.HashtagItem
import com.evverel.network.error.APIError
import com.evverel.network.request.hashtag.HashtagSearchRequest
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.utils.UiAvailabilityChecker
import com.evverel.features.profile.hashtags.HashtagAutocompleteHolder
import com.evverel.features.profile.hashtags.HashtagUtils
import com.evverel.features.search.SearchActivity
import com.evverel.core.user.UserManager
import com.evverel.util.DimenUtils
import com.evverel.util.SimpleTextWatcher
import com.evverel.wall.getDiscoveryTabIndex

import java.util.Timer
import java.util.TimerTask

import org.koin.android.ext.android.inject

@Suppress("TooManyFunctions")
class InterestOnboardingActivity : EvveRelActivity(), InterestsView {

    companion object {
        /**
         * Opens the screen with only the isNewUser extra and the optional deep-link data.
         */
        fun open(context: Context, data: Uri?, isNew: Boolean) {
            context.startActivity(generateLaunchIntent(context, data, isNew))
        }

        /**
         * Always marks the user as new and adds the selfieSkipped and facebookSearch extras;
         * proceedToHome reads facebookSearch to open a search screen on top of the main screen.
         */
        fun openOnSignup(context: Context, data: Uri?, facebookSearch: Boolean) {
            val intent = generateLaunchIntent(context, data, true)
            intent.putExtra("selfieSkipped", true)
            intent.putExtra("facebookSearch", facebookSearch)

            context.startActivity(intent)
        }

        fun openMainScreen(context: Context, data: Uri?, localStorage: LocalStorage) {
            context.startActivity(generateProceedToHomeIntent(context, data, localStorage))
        }

        fun generateLaunchIntent(context: Context, data: Uri?, isNew: Boolean): Intent {
            val intent = Intent(context, InterestOnboardingActivity::class.java)
            data?.let(intent::setData)
            intent.putExtra("isNewUser", isNew)

            return intent
        }

        /**
         * Building this intent has a side effect: it sets hashtagsOnboardingCompleted to true
         * whether or not the intent is later started.
         */
        fun generateProceedToHomeIntent(context: Context, data: Uri?, localStorage: LocalStorage): Intent {
            localStorage.hashtagsOnboardingCompleted = true

            val intent = Intent(context, MainActivity::class.java)
            data?.let(intent::setData)
            intent.putExtra("openWall", true)
            intent.putExtra("wallTab", getDiscoveryTabIndex())

            return intent
        }

        /**
         * Milliseconds of typing pause before the autocomplete search is reloaded.
         */
        private const val TIMER_SCHEDULED_DELAY: Long = 600
        /**
         * onDone compares this against the number of chips in interestsView.
         */
        private const val MIN_NUMBER_OF_INTERESTS = 3
    }

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    private lateinit var rootLayout: LinearLayout
    /**
     * interestToAdd and interestToRemove are single reused floating items. They start hidden and
     * gone, and each animation only moves them and sets their text.
     */
    private lateinit var interestToAdd: InterestOnboardingSelectedItem
    private lateinit var interestToRemove: InterestOnboardingItem
    private lateinit var interestInput: EditText
    private lateinit var clearInput: ImageView
    private lateinit var interestInputHashTag: TextView
    private lateinit var interestsScroll: HorizontalScrollView
    private lateinit var interestsView: LinearLayout
    private lateinit var messageWrapper: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var suggestionsRowLayout: VerticalRowLayout
    private lateinit var error: ErrorView
    private lateinit var loadingView: LoadingView

    /**
     * Holds the configured suggestions in order, each with the hash character prepended.
     * addSuggestedInterest uses it to reinsert a removed interest at its original position. The
     * shown code only ever adds to it.
     */
    private val interestsList = ArrayList<String>()
    /**
     * Set by every click, autocomplete or keyboard handler before it calls the presenter. Cleared
     * only in onAnimationDone and showErrorMessage.
     */
    private var animationInProgress: Boolean = false
    /**
     * Replaced on each text change and cancelled in onDestroy, so at most one autocomplete reload
     * is pending.
     */
    private var autocompleteTimer: Timer? = null

    private val presenter: Presenter by lazy { Presenter(this, RemoteRepository(), userManager) }
    /**
     * Each request the adapter builds reads the input text at the moment it reloads, through
     * RequestCreator.
     */
    val interestsAutocompleteAdapter: InterestsAutocompleteAdapter by lazy {
        InterestsAutocompleteAdapter(RequestCreator(), UiAvailabilityChecker(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadLayout()
    }

    /**
     * Back behaves like Done, so the screen can only be left this way once the minimum number of
     * interests is selected.
     */
    override fun onBackPressed() {
        onDone()
    }

    override fun onDestroy() {
        autocompleteTimer?.cancel()
        presenter.destroy()
        ContextCompat.getDrawable(this, R.drawable.ic_remove_hashtag)?.apply { DrawableCompat.clearColorFilter(this) }
        super.onDestroy()
    }

    /**
     * The order matters. Suggestions and interestsList are filled before drawUserInterests, so the
     * user's existing hashtags can be removed from the suggestion row.
     */
    private fun loadLayout() {
        setContentView(R.layout.activity_interest_onboarding)

        rootLayout = findViewById(R.id.interestRootLayout)
        interestToAdd = findViewById(R.id.interestToAdd)
        interestToRemove = findViewById(R.id.interestToRemove)
        error = findViewById(R.id.interestErrorView)
        interestInput = findViewById(R.id.interestInputEditText)
        interestInputHashTag = findViewById(R.id.interestInputHashTag)
        interestsScroll = findViewById(R.id.interestScroll)
        messageWrapper = findViewById(R.id.messageWrapper)
        recyclerView = findViewById(R.id.autocomplete)
        interestsView = findViewById(R.id.interestsView)
        clearInput = findViewById(R.id.clearInput)
        suggestionsRowLayout = findViewById(R.id.suggestionsRowLayout)
        loadingView = findViewById(R.id.loadingView)

        findViewById<TextView>(R.id.skipButton).setOnClickListener { onSkip() }
        findViewById<TextView>(R.id.doneButton).setOnClickListener { onDone() }

        interestToAdd.setInterestColor(ContextCompat.getColor(this, R.color.interests_screen_main))
        interestToAdd.setIconTint(R.color.interests_screen_main)
        hide(interestToAdd, true)
        hide(interestToRemove, true)

        addSuggestedInterests()
        setupInterestAutocomplete()
        setupInterestInput()
        drawUserInterests()

        setStatusBarColor(R.color.interests_screen_dark)
    }

    private fun setupInterestAutocomplete() {
        interestsAutocompleteAdapter.setHashtagSelectedListener(OnInterestSelectedCallback())
        interestsAutocompleteAdapter.dataListener = DataCallback()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = interestsAutocompleteAdapter
    }

    private fun setupInterestInput() {
        interestInput.addTextChangedListener(InterestTextWatcher())
        interestInput.setOnEditorActionListener(InterestEditorActionListener())
        clearInput.setOnClickListener { interestInput.setText("") }
        // Caps typed input at 50 characters.
        interestInput.filters = Array<InputFilter>(1) { InputFilter.LengthFilter(50) }
        interestInput.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * The indexOf check skips duplicate configured tags, so each tag appears once in both
     * interestsList and the suggestion row.
     */
    private fun addSuggestedInterests() {
        val appConfig = AppConfiguration.instance()
        for (hashTag in appConfig.onboardingHashtags) {
            val tag = HashtagUtils.prependHashtagChar(hashTag)
            if (interestsList.indexOf(tag) == -1) {
                addSuggestedInterest(tag, false)
                interestsList.add(tag)
            }
        }
    }

    /**
     * Builds a suggestion chip and inserts it into the row. The hide flag starts it transparent so
     * an animation can reveal it.
     */
    private fun addSuggestedInterest(interest: String, hide: Boolean): InterestOnboardingItem {
        val suggestedInterest = InterestOnboardingItem(this)
        suggestedInterest.setInterest(interest)
        suggestedInterest.setAddIconResource(R.drawable.ic_interest_add)
        suggestedInterest.removeAddIconRipple()
        suggestedInterest.setIconTint(R.color.white)
        suggestedInterest.setOnClickListener(InterestClick())
        if (hide) {
            suggestedInterest.alpha = 0f
        }
        // Example: interestsList is [#a,#b,#c,#d], #b and #c are selected, and the row holds
        // [#a,#d]. Restoring #c gives index 2, minus 1 for #b, so 1. The clamp keeps 1, and the
        // row becomes [#a,#c,#d].
        var index = interestsList.indexOf(interest)
        // If index > 0 it means the interest is not the first in the list
        // so we need to take into account that n interests were selected so far and
        // the index should be updated
        if (index > 0) {
            val selectedInterestsBefore = getInterestsSelectedBefore(interest)
            index -= selectedInterestsBefore
        }
        // An interest missing from interestsList has index -1, which addView treats as appending.
        // An empty row clamps to -1 as well. An index past the last child is clamped to the last
        // child's position.
        suggestionsRowLayout.addView(
            suggestedInterest,
            Math.max(-1,
                Math.min(suggestionsRowLayout.childCount - 1, index))
        )

        return suggestedInterest
    }

    /**
     * Counts the entries before interest for which interestsView has a view tagged with that
     * string. If interest is not in the list, it counts across the whole list.
     */
    private fun getInterestsSelectedBefore(interest: String): Int {
        var iter = 0
        for (item in interestsList) {
            if (item == interest) {
                break
            }
            interestsView.findViewWithTag<View>(item) ?: continue
            iter++
        }
        return iter
    }

    /**
     * Fades the source out and puts the floating item over it. The translation is the source's
     * window offset from rootLayout, so the floating item appears where the source was.
     */
    private fun show(original: InterestOnboardingItem, selected: InterestOnboardingItem) {
        selected.animate().alpha(0f).setUpdateListener(null)
        val pointF = getTranslationFrom(selected)
        original.setInterest(selected.getInterest())
        original.animate().alpha(1f).setUpdateListener(null)
        original.visibility = View.VISIBLE
        original.translationX = pointF.x
        original.translationY = pointF.y
    }

    /**
     * Same as show, but starts at the input field, nudged left by DimenUtils.pixelToDp(12) and
     * down by DimenUtils.pixelToDp(2).
     */
    private fun showFromInput(original: InterestOnboardingItem, text: String) {
        val pointF = getTranslationFrom(interestInput)
        original.setInterest(text)
        original.alpha = 0f
        original.animate().alpha(1f).setUpdateListener(null)
        original.visibility = View.VISIBLE
        original.translationX = pointF.x - DimenUtils.pixelToDp(12)
        original.translationY = pointF.y + DimenUtils.pixelToDp(2)
    }

    /**
     * With gone set, the view leaves the layout at once, so the fade is not seen and only leaves
     * alpha at 0 for the next reveal.
     */
    private fun hide(item: View, gone: Boolean) {
        if (gone) {
            item.visibility = View.GONE
        }
        item.animate().alpha(0f).setUpdateListener(null)
    }

    /**
     * Returns the target's offset from rootLayout and also makes the moving item fully opaque. For
     * the add floating item, x is capped at rootLayout.width - from.width - pixelToDp(11).
     * Example: with width 1080, item width 300 and a margin of 11, a target at x 900 is capped at
     * 769, so the item stays inside the root.
     */
    private fun getTranslationTo(from: View, viewTo: View): PointF {
        val toLocation = IntArray(2)
        val rootLayoutLocation = IntArray(2)
        rootLayout.getLocationInWindow(rootLayoutLocation)
        viewTo.getLocationInWindow(toLocation)
        from.alpha = 1f
        val x: Int = if (from is InterestOnboardingSelectedItem) {
            Math.min(
                rootLayout.width - from.width - DimenUtils.pixelToDp(11),
                toLocation[0] - rootLayoutLocation[0]
            )
        } else {
            toLocation[0] - rootLayoutLocation[0]
        }
        return PointF(x.toFloat(),
            toLocation[1].toFloat() - rootLayoutLocation[1].toFloat())
    }

    private fun getTranslationFrom(viewFrom: View): PointF {
        val fromLocation = IntArray(2)
        val rootLayoutLocation = IntArray(2)
        rootLayout.getLocationInWindow(rootLayoutLocation)
        viewFrom.getLocationInWindow(fromLocation)

        return PointF(fromLocation[0].toFloat() - rootLayoutLocation[0].toFloat(),
            fromLocation[1].toFloat() - rootLayoutLocation[1].toFloat())
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    /**
     * Clearing the input also cancels any pending autocomplete through the text watcher. The
     * floating item starts from the matching suggestion if one exists, otherwise from the input.
     * The new chip is added hidden, and its delayed callback runs the animation.
     */
    override fun onInterestSaved(interest: String) {
        interestInput.setText("")
        val suggestedInterest = findSuggestedInterest(interest)
        if (suggestedInterest != null) {
            interestToAdd.setInterest(interest)
            show(interestToAdd, suggestedInterest)
        } else {
            showFromInput(interestToAdd, interest)
        }
        addSelectedInterest(interest, true)
    }

    /**
     * If no selected chip matches, nothing is animated. Otherwise the suggestion is re-added
     * hidden at its original slot, and after 500 ms the remove floating item flies to it.
     */
    override fun onInterestRemoved(interest: String) {
        val selectedInterest = findSelectedInterest(interest)
        selectedInterest?.let {
            interestToRemove.setInterest(interest)
            show(interestToRemove, it)
            beginDelayedTransition(suggestionsRowLayout)
            val addedInterest = addSuggestedInterest(it.getInterest(), true)
            interestsView.postDelayed(SuggestedInterestLaidOutCallback(addedInterest), 500L)
        }
    }

    /**
     * Draws the saved hashtags without animation and removes the matching suggestions.
     */
    private fun drawUserInterests() {
        val user = userManager.user
        if (!user.hashtags.isEmpty()) {
            for (interest in user.hashtags) {
                addSelectedInterest(interest, false)
                removeSuggestedInterest(interest)
            }
        }
    }

    /**
     * The delayed transition on messageWrapper animates the strip's layout change. With hide set,
     * the 700 ms post lets the new chip be laid out before its position is read.
     */
    private fun addSelectedInterest(interest: String, hide: Boolean) {
        val context = interestsView.context
        val interestItem = InterestOnboardingSelectedItem(context)
        if (hide) {
            interestItem.alpha = 0f
        }
        interestItem.setInterest(interest)
        interestItem.setInterestColor(ContextCompat.getColor(this, R.color.interests_screen_main))
        interestItem.setIconTint(R.color.interests_screen_main)
        interestItem.setOnIconClickListener(InterestRemoveClick())
        beginDelayedTransition(messageWrapper)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = DimenUtils.pixelToDp(11)
        interestsView.addView(interestItem, layoutParams)
        if (hide) {
            interestsView.postDelayed(SelectedInterestLaidOutCallback(interestItem), 700L)
        }
    }

    private fun beginDelayedTransition(viewGroup: ViewGroup) = TransitionManager.beginDelayedTransition(viewGroup)

    override fun showErrorMessage(messageResId: Int) {
        // Resetting the flag lets the user try again after a failed save or remove.
        animationInProgress = false
        error.showError(messageResId)
    }

    /**
     * The update listener scales and raises the item while it moves, and the end action finishes
     * the swap.
     */
    private fun animateTo(from: InterestOnboardingItem, to: InterestOnboardingItem) {
        val translation = getTranslationTo(from, to)
        val view = from as View
        view.animate()
            .translationX(translation.x)
            .translationY(translation.y)
            .withEndAction { onAnimationDone(from, to) }
            .setUpdateListener(AnimateToUpdateListener(view))
    }

    /**
     * The add floating item removes the suggestion it came from, and the remove floating item
     * removes the selected chip. In both cases the destination view is then revealed and input is
     * unblocked.
     */
    private fun onAnimationDone(from: InterestOnboardingItem, to: InterestOnboardingItem) {
        hide(from, true)
        if (from is InterestOnboardingSelectedItem) {
            removeSuggestedInterest(from.getInterest())
        } else {
            removeSelectedInterest(from.getInterest())
        }
        to.alpha = 1f
        animationInProgress = false
    }

    /**
     * Removes only the first matching chip. The cast expects every child of interestsView to be an
     * InterestOnboardingItem.
     */
    private fun removeSelectedInterest(interest: String) {
        beginDelayedTransition(messageWrapper)
        for (i in 0..interestsView.childCount - 1) {
            val selectedInterest = interestsView.getChildAt(i) as InterestOnboardingItem
            if (selectedInterest.getInterest() == interest) {
                interestsView.removeViewAt(i)
                break
            }
        }
    }

    private fun findSelectedInterest(interest: String): InterestOnboardingSelectedItem? {
        for (i in 0..interestsView.childCount - 1) {
            val selectedInterest = interestsView.getChildAt(i) as InterestOnboardingItem
            if (selectedInterest.getInterest() == interest) {
                return interestsView.getChildAt(i) as InterestOnboardingSelectedItem
            }
        }

        return null
    }

    /**
     * Removes only the first suggestion chip whose text matches exactly.
     */
    private fun removeSuggestedInterest(interest: String) {
        beginDelayedTransition(suggestionsRowLayout)
        for (i in 0..suggestionsRowLayout.childCount - 1) {
            val suggestedInterest = suggestionsRowLayout.getChildAt(i) as InterestOnboardingItem
            if (suggestedInterest.getInterest() == interest) {
                suggestionsRowLayout.removeViewAt(i)
                break
            }
        }
    }

    private fun findSuggestedInterest(interest: String): InterestOnboardingItem? {
        for (i in 0..suggestionsRowLayout.childCount - 1) {
            val selectedInterest = suggestionsRowLayout.getChildAt(i) as InterestOnboardingItem
            if (selectedInterest.getInterest() == interest) {
                return suggestionsRowLayout.getChildAt(i) as InterestOnboardingItem
            }
        }

        return null
    }

    /**
     * Clearing the adapter is how the autocomplete list is hidden.
     */
    private fun hideAutocompleteView() {
        if (!interestsAutocompleteAdapter.isEmpty()) {
            interestsAutocompleteAdapter.clear()
        }
    }

    fun onSkip() {
        proceedToHome()
    }

    /**
     * Chips still fading in are already counted, and chips being removed are counted until their
     * animation ends.
     */
    fun onDone() {
        if (interestsView.childCount < MIN_NUMBER_OF_INTERESTS) {
            error.showError(resources.getQuantityString(R.plurals.onboarding_hashtags_error_at_least,
                MIN_NUMBER_OF_INTERESTS, MIN_NUMBER_OF_INTERESTS))
        } else {
            proceedToHome()
        }
    }

    /**
     * When follow suggestions are enabled, this method neither builds the home intent nor finishes
     * the activity. Otherwise it marks onboarding complete, opens the main screen with an optional
     * search screen on top, and finishAffinity closes this task's activities.
     */
    private fun proceedToHome() {
        val appConfig = AppConfiguration.instance()
        if (appConfig.isFollowSuggestionsEnabled) {
            FollowSuggestionsActivity.open(this, this.intent.data)
        } else {
            startActivity(generateProceedToHomeIntent(this, this.intent.data, localStorage))
            if (this.intent.getBooleanExtra("facebookSearch", false)) {
                val searchIntent = Intent(this, SearchActivity::class.java)
                searchIntent.putExtra("openFacebookSearch", true)
                startActivity(searchIntent)
            }
            finishAffinity()
        }

    }

    /**
     * Handles taps on suggestion chips. While an animation is running, the tap is ignored rather
     * than queued.
     */
    private inner class InterestClick : View.OnClickListener {
        override fun onClick(view: View) {
            if (!animationInProgress) {
                animationInProgress = true
                val item = view as InterestOnboardingItem
                presenter.saveInterest(item.getInterest())
            }
        }
    }

    /**
     * Expects the clicked icon's tag to hold its InterestOnboardingSelectedItem. The chip text is
     * normalized with prepareHashtagForSaving before removal.
     */
    private inner class InterestRemoveClick : View.OnClickListener {
        override fun onClick(view: View) {
            if (!animationInProgress) {
                animationInProgress = true
                val selectedInterest = view.tag as InterestOnboardingSelectedItem
                presenter.removeInterest(HashtagUtils.prepareHashtagForSaving(selectedInterest.getInterest()))
            }
        }
    }

    private inner class SuggestedInterestLaidOutCallback constructor(
        /**
         * Suggested item that was added back to suggestions.
         */
        private val addedInterest: InterestOnboardingItem
    ) : Runnable {
        /**
         * Runs after the re-added suggestion has had time to lay out, so the target position is
         * real.
         */
        override fun run() {
            animateTo(interestToRemove, addedInterest)
        }

    }

    private inner class SelectedInterestLaidOutCallback constructor(
        /**
         * Selected item that was added.
         */
        private val selectedInterest: InterestOnboardingItem
    ) : Runnable {
        override fun run() {
            // Scrolls the strip to its end, where the new chip was appended, before the target
            // position is read.
            interestsScroll.fullScroll(View.FOCUS_RIGHT)
            animateTo(interestToAdd, selectedInterest)
        }

    }

    /**
     * Scales up to 1.5 and raises the item to the default elevation at the halfway point, then
     * reverses. Example: fraction 0.25 gives scale 1.25 and half elevation. Fraction 0.75 gives a
     * reverse value of 0.25, so again 1.25 and half. Fraction 1 gives scale 1 and no elevation, so
     * the item ends unscaled.
     */
    private class AnimateToUpdateListener internal constructor(private val itemView: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val elevation: Float

            val scaleXY: Float
            val defaultElevation = DimenUtils.pixelToDp(5).toFloat()
            if (valueAnimator.animatedFraction < 0.5) {
                scaleXY = (1F + valueAnimator.animatedFraction * 0.5 / 0.5).toFloat()
                elevation = (defaultElevation * valueAnimator.animatedFraction / 0.5).toFloat()
            } else {
                val reverseValue = valueAnimator.animatedFraction - 0.5f
                elevation = defaultElevation - reverseValue * defaultElevation / 0.5f
                scaleXY = (1.5f - reverseValue * 0.5 / 0.5f).toFloat()
            }
            itemView.elevation = elevation
            itemView.scaleX = scaleXY
            itemView.scaleY = scaleXY
        }
    }

    private inner class RequestCreator : PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {
        override fun createRequest(): PaginatedRequest<HashtagItem> {
            // Searches for the raw input text as it is when the request is created.
            return HashtagSearchRequest(interestInput.text.toString())
        }
    }

    private inner class DataCallback : PaginatedAdapter.PaginatedAdapterListener {
        override fun onDataUpdateStarted() {
            // Default implementation.
        }

        override fun onDataUpdateFinished(error: APIError?) {
            // Hides the list when a search returns nothing, or when the input was emptied while
            // the request was in flight.
            if (interestsAutocompleteAdapter.itemCount == 0 || interestInput.length() == 0) {
                hideAutocompleteView()
            }
        }
    }

    private inner class OnInterestSelectedCallback : HashtagAutocompleteHolder.OnHashtagSelectedListener {
        /**
         * Picking an autocomplete entry saves it directly, under the same gate as a tap.
         */
        override fun onHashtagSelected(hashtag: String) {
            if (!animationInProgress) {
                animationInProgress = true
                presenter.saveInterest(hashtag)
            }
        }
    }

    private inner class InterestTextWatcher : SimpleTextWatcher() {
        /**
         * Passed to removeInvalidCharacters. It is reset when the text is shorter than 3
         * characters and updated after every rewrite.
         */
        private var lastValidHashtag: String? = null

        /**
         * Debounces autocomplete: each change cancels the pending task and schedules a new one.
         * Empty input dims the hash character and hides the list right away.
         */
        override fun onTextChanged(c: CharSequence?, i: Int, i1: Int, i2: Int) {
            autocompleteTimer?.cancel()
            if (interestInput.length() > 0) {
                interestInputHashTag.setTextColor(
                    ContextCompat.getColor(this@InterestOnboardingActivity, R.color.white))
                autocompleteTimer = Timer()
                autocompleteTimer?.schedule(AutocompleteTimerTask(), TIMER_SCHEDULED_DELAY)
            } else {
                interestInputHashTag.setTextColor(
                    ContextCompat.getColor(this@InterestOnboardingActivity, R.color.white_opacity_70))
                hideAutocompleteView()
            }
        }

        /**
         * replaceSpaces calls setText, which runs this watcher again on the new text. The outer
         * call then still holds the old Editable, which is why originalText reads interestInput
         * when spaces were removed.
         */
        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                var spacesRemoved = replaceSpaces(it.toString())
                if (it.length < 3) {
                    lastValidHashtag = null
                }
                var filterRemovedCharacters = false
                if (it.length >= 2) {
                    val originalText = if (spacesRemoved) interestInput.text.toString() else it.toString()
                    filterRemovedCharacters = HashtagUtils.removeInvalidCharacters(interestInput, lastValidHashtag, originalText)
                }

                // After any rewrite, the cursor moves to the end of the new text.
                if (spacesRemoved || filterRemovedCharacters) {
                    lastValidHashtag = interestInput.text.toString()
                    interestInput.setSelection(interestInput.length())
                }

                // The clear button shows only when the input has two or more characters.
                if (interestInput.length() <= 1) {
                    clearInput.visibility = View.GONE
                } else {
                    clearInput.visibility = View.VISIBLE
                }
            }
        }

        private fun replaceSpaces(text: String): Boolean {
            if (text.contains(" ")) {
                interestInput.setText(text.replace(" ", ""))
                return true
            }
            return false
        }
    }

    /**
     * Search, Done or an Enter key press submits the input. Empty input shows an error instead,
     * and the event is consumed either way.
     */
    private inner class InterestEditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (view?.length()!! > 0) {
                    if (!animationInProgress) {
                        animationInProgress = true
                        presenter.saveInterest(interestInput.text.toString())
                    }
                } else {
                    showErrorMessage(R.string.errors_invalid_interest)
                }
                return true
            }

            return false
        }
    }

    /**
     * Timer tasks run off the main thread, so the work is posted to the RecyclerView. Length is
     * checked again because the input may have been cleared after scheduling.
     */
    inner class AutocompleteTimerTask : TimerTask() {
        override fun run() {
            recyclerView.post {
                if (interestInput.length() > 0) {
                    interestsAutocompleteAdapter.reloadData()
                } else {
                    interestsAutocompleteAdapter.clear()
                }
            }
        }
    }
}
