/*
 * Builds the interest onboarding screen in code with Anko as one full-screen RelativeLayout whose
 * children are placed by id-based rules. createView creates every view, keeps the ones callers
 * need in lateinit fields, and sends the two button clicks to the UiActions given to the
 * constructor. The layout is anchored from both ends: avatar, title, message area and search input
 * stack down from the top, while skip, continue and privacy stack up from the bottom. The
 * suggestions scroller fills the gap between those two stacks. Later RelativeLayout children draw
 * over earlier ones, so the autocomplete list, error view and loading view are added last to sit
 * on top.
 */
package com.evverel.onboarding.interests

import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evverel.R
import com.evverel.core.view.InterestOnboardingItem
import com.evverel.core.view.InterestOnboardingSelectedItem
import com.evverel.core.view.VerticalRowLayout
import com.evverel.core.view.error.ErrorView
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.core.view.progress.LoadingView
import com.evverel.extensions.attrAsDimen
import com.evverel.extensions.errorView
import com.evverel.extensions.getResourceIdAttribute
import com.evverel.extensions.interestOnboardingItem
import com.evverel.extensions.interestOnboardingSelectedItem
import com.evverel.extensions.loadingView
import com.evverel.extensions.networkImageView
import com.evverel.extensions.verticalRowLayout
import com.evverel.util.TypefaceUtils
import com.evverel.util.buildutils.OsUtils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignTop
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.titleResource
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Anko component for InterestOnboardingActivity that builds the views and holds references to
 * them; it reacts to nothing itself except forwarding the continue and skip clicks to uiActions.
 */
class InterestOnboardingActivityUi(val uiActions: UiActions)
    : AnkoComponent<InterestOnboardingActivity> {

    /**
     * Each view field is assigned only inside createView and is read-only from outside, so reading
     * any of them before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
        private set
    lateinit var avatar: NetworkImageView
        private set
    lateinit var messageWrapper: FrameLayout
        private set
    lateinit var message: TextView
        private set
    lateinit var interestsScroll : HorizontalScrollView
        private set
    lateinit var interests : LinearLayout
        private set
    lateinit var interestInput: EditText
        private set
    lateinit var clearInput: ImageView
        private set
    lateinit var autocomplete: RecyclerView
        private set
    lateinit var suggestions: VerticalRowLayout
        private set
    lateinit var loadingView: LoadingView
        private set
    lateinit var error: ErrorView
        private set
    lateinit var interestToRemove: InterestOnboardingItem
        private set
    lateinit var interestToAdd: InterestOnboardingSelectedItem
        private set

    /**
     * Builds the whole tree in one pass and returns the root; the relative rules below name
     * sibling ids, so each anchor view must keep its id for the dependent views to be placed.
     */
    override fun createView(ui: AnkoContext<InterestOnboardingActivity>): RelativeLayout {
        return with(ui) {
            relativeLayout {
                id = R.id.root
                backgroundResource = context.getResourceIdAttribute(R.attr.colorAccent)
                // The params are created as WRAP_CONTENT and then overwritten in apply, so the
                // root ends up match_parent in both directions.
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    width = matchParent
                    height = matchParent
                }

                toolbar = toolbar {
                    applyRecursively { }
                    setPopupTheme(R.style.ThemeOverlay_AppCompat_Light)
                    backgroundResource = context.getResourceIdAttribute(R.attr.colorAccent)
                    titleResource = R.string.settings_interests_title
                    minimumHeight = context.attrAsDimen(R.attr.actionBarSize)
                }.applyRecursively {
                    if (it is Toolbar) {
                        it.setTitleTextAppearance(it.context, R.style.Toolbar_TitleText)
                    }
                }

                avatar = networkImageView {
                    id = R.id.userAvatar
                    // Starts GONE, so the title and everything chained below it lay out as if
                    // there were no avatar unless a caller makes it visible.
                    visibility = View.GONE
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(width = dip(70), height = dip(70)) {
                    centerHorizontally()
                    topMargin = dip(11)
                }

                textView {
                    id = R.id.title
                    gravity = Gravity.CENTER
                    textResource = R.string.interests_onboarding_title
                    setTextColor(ContextCompat.getColor(context, R.color.white_full))
                    textSize = 22f
                    setTypeface(TypefaceUtils.loadFontNormal(context))
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Anchored under the avatar id so the title moves down by the avatar's 70dp
                    // plus 11dp top margin whenever the avatar is shown.
                    below(R.id.userAvatar)
                    centerHorizontally()
                    leftMargin = context.dip(28)
                    rightMargin = context.dip(28)
                    topMargin = context.dip(20)
                }

                // Holds two children in one FrameLayout with no gravity set, so the message text
                // and the interest chip scroller occupy the same top-start space and overlap.
                messageWrapper = frameLayout {
                    id = R.id.messageWrapper
                    message = textView {
                        gravity = Gravity.CENTER
                        textSize = 14f
                        setTextColor(ContextCompat.getColor(context, R.color.white_full))
                        textResource = R.string.interests_onboarding_your_interests_title__res
                        setTypeface(TypefaceUtils.loadFontNormal(context))
                    }.lparams() {
                        leftMargin = context.dip(28)
                        rightMargin = context.dip(28)
                    }
                    // Disabling child and padding clipping, together with the 11dp side padding,
                    // lets the chips draw into the padded edges while scrolling instead of being
                    // cut off at the padding.
                    interestsScroll = horizontalScrollView {
                        clipChildren = false
                        clipToPadding = false
                        leftPadding = context.dip(11)
                        rightPadding = context.dip(11)
                        isHorizontalScrollBarEnabled = false
                        // Chips are added to this row by other code; it is wrap_content wide so
                        // the scroll view can scroll once the row is wider than the screen, and
                        // its height is capped by the 35dp scroller.
                        interests = linearLayout {
                        }.lparams(width = wrapContent, height = matchParent) {}
                    }.lparams(width = matchParent, height = context.dip(35)) {}
                }.lparams() {
                    below(R.id.title)
                    centerHorizontally()
                    topMargin = context.dip(19)
                }

                // The search bar row: a fixed "#" label, the input, and a 40dp clear icon, all
                // inside one 40dp-tall rounded container referenced by id from the views below it.
                linearLayout {
                    id = R.id.inputWrapper
                    backgroundResource = R.drawable.settings_interests_gray_rounded_background

                    textView {
                        text = "#"
                        setTextColor(ContextCompat.getColor(context, R.color.black_full))
                        textSize = 16f
                        setTypeface(TypefaceUtils.loadFontNormal(context))
                    }.lparams() {
                        leftMargin = context.dip(8)
                    }

                    interestInput = editText {
                        // A null background removes the EditText's default underline so only the
                        // wrapper's rounded background shows.
                        background = null
                        hintResource = R.string.interests_onboarding_type_to_search_hint__res
                        maxLines = 1
                        setTextColor(ContextCompat.getColor(context, R.color.black_full))
                        setHintTextColor(ContextCompat.getColor(context, R.color.light_grey_full))
                        setTextSize(16f)
                        setTypeface(TypefaceUtils.loadFontNormal(context))
                        inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE
                    }.lparams(width = 0, height = matchParent) {
                        weight = 1f
                        leftMargin = context.dip(8)
                    }

                    clearInput = imageView {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imageResource = R.drawable.ic_close_gray_24dp
                        // Hidden at first; since it is the last child of the row, the input can
                        // widen to take its 40dp while it is GONE.
                        visibility = View.GONE
                    }.lparams(width = context.dip(40), height = context.dip(40)) {}
                }.lparams(width = matchParent, height = context.dip(40)) {
                    below(R.id.messageWrapper)
                    leftMargin = context.dip(8)
                    rightMargin = context.dip(8)
                    topMargin = context.dip(20)
                }

                textView {
                    id = R.id.orSelect
                    gravity = Gravity.CENTER
                    textResource = R.string.interests_onboarding_or_select
                    setTextColor(ContextCompat.getColor(context, R.color.white_full))
                    textSize = 14f
                    setTypeface(TypefaceUtils.loadFontNormal(context))

                }.lparams {
                    below(R.id.inputWrapper)
                    centerHorizontally()
                    leftMargin = context.dip(28)
                    rightMargin = context.dip(28)
                    topMargin = context.dip(16)
                }

                textView {
                    id = R.id.skipButton
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.white_full))
                    textResource = R.string.interests_onboarding_skip
                    padding = (context.dip(10))
                    setTypeface(TypefaceUtils.loadFontNormal(context))
                    // The skip text is aligned to the parent bottom and acts as the base of the
                    // bottom stack, so continue and privacy are placed above it by id.
                    setOnClickListener { uiActions.onSkip() }
                }.lparams(width = matchParent) {
                    alignParentBottom()
                    bottomMargin = context.dip(12)
                    leftMargin = context.dip(12)
                    rightMargin = context.dip(12)
                }

                button {
                    id = R.id.continueButton
                    textResource = R.string.interests_onboarding_add__res
                    setTypeface(TypefaceUtils.loadFontNormal(context))
                    isAllCaps = false
                    textSize =  20f
                    // Uses a colour state list rather than one colour, so the button text colour
                    // can change with the view's state.
                    setTextColor(ContextCompat.getColorStateList(context, R.color.auto_complete_item_text_color_selector))
                    backgroundResource = context.getResourceIdAttribute(R.attr.selectableItemBackground)
                    // Each click calls uiActions.onDone, passing on no data; callers read the
                    // current state from the exposed fields.
                    setOnClickListener { uiActions.onDone() }

                }.lparams(width = matchParent) {
                    above(R.id.skipButton)
                    bottomMargin = context.dip(12)
                    leftMargin = context.dip(12)
                    rightMargin = context.dip(12)
                }

                textView {
                    id = R.id.privacy
                    gravity = Gravity.CENTER
                    textResource = R.string.interests_onboarding_privacy
                    textSize = 12f
                    // The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long and
                    // toInt keeps the same 32 bits as an ARGB colour int.
                    textColor = 0xAAFFFFFF.toInt()
                    setTypeface(TypefaceUtils.loadFontNormal(context))

                }.lparams {
                    above(R.id.continueButton)
                    bottomMargin = context.dip(8)
                    leftMargin = context.dip(12)
                    rightMargin = context.dip(12)
                }

                // Suggestions scroller; match_parent height is limited by being below orSelect and
                // above privacy, so it fills exactly the space between the top and bottom stacks
                // minus 16dp margins on each side.
                horizontalScrollView {
                    clipChildren = false
                    clipToPadding = false
                    leftPadding = context.dip(11)
                    rightPadding = context.dip(11)
                    isHorizontalScrollBarEnabled = false
                    // VerticalRowLayout is wrap_content wide inside the horizontal scroller, so it
                    // can grow past the screen width and scroll sideways.
                    suggestions = verticalRowLayout {
                    }.lparams(width = wrapContent, height = matchParent) {

                    }
                }.lparams(width = matchParent, height = matchParent) {
                    below(R.id.orSelect)
                    above(R.id.privacy)
                    bottomMargin = context.dip(16)
                    topMargin = context.dip(16)
                }

                // Added after the suggestions so it draws over them when it has content; it is
                // wrap_content tall and grows with its items.
                autocomplete = recyclerView {
                    backgroundResource = R.drawable.settings_default_white_rounded
                    // View.elevation exists only from API 21, so it is set behind this version
                    // check; on older versions only the draw order keeps the list on top.
                    if (OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        elevation = context.dip(8).toFloat()
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // Aligned to the top of the 40dp input wrapper with a 35dp top margin, so the
                    // list starts 5dp above the wrapper's bottom edge and slightly overlaps it.
                    alignTop(R.id.inputWrapper)
                    leftMargin = context.dip(8)
                    rightMargin = context.dip(8)
                    topMargin = context.dip(35)
                }

                // Has no position rules, so it sits at the top-left of the root, full width, over
                // the views added before it.
                error = errorView {
                    backgroundResource = R.color.colorError
                    gravity = Gravity.CENTER
                    bottomPadding = context.dip(8)
                    topPadding = context.dip(8)
                    leftPadding = context.dip(16)
                    rightPadding = context.dip(16)
                    setTextColor(ContextCompat.getColor(context, R.color.white_full))
                    textSize = 14f
                    setTypeface(TypefaceUtils.loadFontNormal(context))
                }.lparams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

                // These two item views are created with no layout params or ids set here and are
                // kept in fields for other code to use.
                interestToRemove = interestOnboardingItem()
                interestToAdd = interestOnboardingSelectedItem()

                // Added last and match_parent in both directions, so when visible it covers the
                // whole screen, including the error and autocomplete views; the 5dp elevation on
                // API 21+ keeps it above views with lower elevation.
                loadingView = loadingView {
                    if (OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        elevation = context.dip(5).toFloat()
                    }
                }.lparams(matchParent, matchParent)
            }
        }
    }

    /**
     * Callbacks for the two buttons: onDone is called on each continue-button click and onSkip on
     * each skip-text click, both on the main thread through the view click listeners.
     */
    interface UiActions {
        fun onDone()
        fun onSkip()
    }
}
