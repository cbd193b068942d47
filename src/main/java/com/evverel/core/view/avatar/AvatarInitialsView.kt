/*
 * A FrameLayout that shows a rounded, center-cropped network image, or in its place a text badge
 * with the name's initials or a random emoji on a drawable background. setImageUrl and
 * setPlaceholder first hide the badge. An empty URL, with the feature on in AppConfiguration and a
 * name already given through setUserName, switches to initials. The background comes from the
 * AvatarAsInitialsUtils cache. On a miss, the view observes that helper's LiveData under the host
 * activity, requests the value and draws once the map holds the first initial. The size attribute
 * sets both the root dimensions and the text size.
 */
package com.evverel.core.view.avatar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.extensions.setVisible
import com.evverel.util.DimenUtils
import org.koin.core.KoinComponent

/**
 * Avatar view that shows a network image, or the user's initials / a random emoji
 * on a colored background instead.
 */
class AvatarInitialsView : FrameLayout, KoinComponent, Observer<Map<String, Int>> {
    /**
     * EMOJI reuses the x-large dimen, but initView makes the root fill its parent instead and
     * getFontSize gives it the small text size.
     */
    enum class AvatarViewSize(
        @DimenRes val sizeResId: Int
    ) {
        X_SMALL(R.dimen.avatar_x_small),
        SMALL(R.dimen.avatar_small),
        MEDIUM(R.dimen.avatar_medium),
        LARGE(R.dimen.avatar_large),
        X_LARGE(R.dimen.avatar_x_large),
        EMOJI(R.dimen.avatar_x_large)
    }

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs, defStyleAttr)
    }

    private lateinit var networkImageView: NetworkImageView
    private lateinit var initialsTextView: AppCompatTextView
    private lateinit var initialsContainer: FrameLayout
    private var fullName: String? = null
    private var useTwoSymbols: Boolean = false
    /**
     * Holds the text now shown in the badge, or is empty when no badge is shown; isRandomAvatarSet
     * and onChanged both read it.
     */
    private var initials = ""
    private var avatarSize = AvatarViewSize.EMOJI
    private val randomEmojiSymbolsArray = listOf("🙈", "👻", "👽", "🐙", "🐰", "👾", "🐼", "🐹", "😎", "🦊", "🦁", "🦄", "🐭", "🐨", "🌞")

    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        if (attrs != null) {
            val styledAttributes =
                context.obtainStyledAttributes(
                    attrs, R.styleable.AvatarInitialsView, defStyleAttr, 0
                )
            // Styleable index 1 is the two-symbol flag and index 0 the size ordinal; the range
            // check keeps EMOJI for the -1 default or any ordinal past the enum, while ordinal 2,
            // for example, gives MEDIUM.
            useTwoSymbols = styledAttributes.getBoolean(1, false)
            val ordinalAvatarSize = styledAttributes.getInt(0, -1)
            if (ordinalAvatarSize >= 0 && ordinalAvatarSize < AvatarViewSize.values().size) {
                avatarSize = AvatarViewSize.values()[ordinalAvatarSize]
            }
            styledAttributes.recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.view_avatar_as_initials, this, true)

        val initialsRootView = findViewById<FrameLayout>(R.id.initialsRootView)
        // Only EMOJI stretches with the parent; every other size is a fixed square of its dimen in
        // pixels.
        if (avatarSize == AvatarViewSize.EMOJI) {
            initialsRootView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            val size = resources.getDimensionPixelSize(avatarSize.sizeResId)
            initialsRootView.layoutParams = FrameLayout.LayoutParams(size, size)
        }
        networkImageView = findViewById(R.id.networkImageView)
        initialsTextView = findViewById(R.id.initialsTextView)
        networkImageView.setRounded(true)
        networkImageView.adjustViewBounds = true
        networkImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        initialsContainer = findViewById(R.id.initialsContainer)
    }

    /**
     * Only stores the name, so it must come before setImageUrl to take effect.
     */
    fun setUserName(fullName: String?) {
        this.fullName = fullName
    }

    /**
     * hideInitialsView clears initials first, so a non-empty URL, a disabled feature or a missing
     * name ends with the network image loading the URL, null included.
     */
    fun setImageUrl(url: String?) {
        hideInitialsView()
        if (url.isNullOrEmpty() && isAvatarAsInitialsEnabled()) {
            tryToShowInitialsView()
        } else {
            networkImageView.setImageUrl(url)
        }
    }

    fun setPlaceholder(@DrawableRes placeholderResId: Int) {
        hideInitialsView()
        networkImageView.setPlaceholder(placeholderResId)
    }

    /**
     * An emoji already chosen is kept, but any setImageUrl or setPlaceholder call clears it, so
     * the next call picks a new one.
     */
    fun applyRandomAvatar() {
        if (!isRandomAvatarSet()) {
            showRandomAvatar()
        }
    }

    fun forceUpdateRandomAvatar() {
        showRandomAvatar()
    }

    private fun showRandomAvatar() {
        initials = randomEmojiSymbolsArray.random()
        showInitialsView(R.drawable.rounded_random_avatar_black)
    }

    private fun isRandomAvatarSet(): Boolean = randomEmojiSymbolsArray.any { it == initials }

    private fun isAvatarAsInitialsEnabled(): Boolean {
        val isEnabled = AppConfiguration.instance().isAvatarAsInitialsEnabled
        return isEnabled && !fullName.isNullOrEmpty()
    }

    private fun tryToShowInitialsView() {
        // X_SMALL, SMALL and EMOJI get two symbols only when the attribute asks for them; the
        // larger sizes always may.
        val ableToUseTwoSymbols =
            useTwoSymbols || avatarSize == AvatarViewSize.MEDIUM ||
                avatarSize == AvatarViewSize.LARGE || avatarSize == AvatarViewSize.X_LARGE
        initials = AvatarAsInitialsUtils.getInitials(fullName, ableToUseTwoSymbols)
        // With no initials the badge stays hidden and the network image visible from the earlier
        // hide.
        if (initials.isNotEmpty()) {
            val initialColor = AvatarAsInitialsUtils.getColorForInitialsFromCache(getFirstInitial())
            if (initialColor != null) {
                showInitialsView(initialColor)
            } else {
                val liveData = AvatarAsInitialsUtils.initialsColorsLiveData
                // The view itself is the observer, bound to the activity's lifecycle.
                liveData.observe(unwrapContext(context), this)
                AvatarAsInitialsUtils.requestColorAsync(getFirstInitial())
            }
        }
    }

    /**
     * Callers check that initials is non-empty first; this takes the first UTF-16 char.
     */
    private fun getFirstInitial(): String {
        return initials.substring(0, 1)
    }

    /**
     * Removes at most one ContextWrapper layer; the result must be a FragmentActivity, or the cast
     * throws ClassCastException.
     */
    private fun unwrapContext(context: Context): FragmentActivity {
        var contextInternal = context
        if (contextInternal !is Activity && contextInternal is ContextWrapper) {
            contextInternal = contextInternal.baseContext
        }
        return contextInternal as FragmentActivity
    }

    override fun onChanged(initialsColorsMap: Map<String, Int>) {
        // Maps without this initial are skipped and observing goes on; after initials are cleared
        // by a hide, every update is skipped.
        if (initials.isNotEmpty() && initialsColorsMap.containsKey(getFirstInitial())) {
            val initialColor = initialsColorsMap[getFirstInitial()]
            // containsKey was checked just above, so the lookup has a value, and the observer
            // detaches after this first match.
            showInitialsView(initialColor!!)
            AvatarAsInitialsUtils.initialsColorsLiveData.removeObserver(this)
        }
    }

    private fun showInitialsView(@DrawableRes backgroundResId: Int) {
        networkImageView.setVisible(false)
        // getDimension returns pixels, while the textSize setter takes sp, hence the conversion.
        initialsTextView.textSize = DimenUtils.pixelsToSp(context, resources.getDimension(getFontSize()))
        initialsTextView.text = initials
        initialsContainer.background = ContextCompat.getDrawable(context, backgroundResId)
        initialsContainer.setVisible(true)
    }

    /**
     * Clearing initials also ends isRandomAvatarSet and makes a pending onChanged ignore its data.
     */
    private fun hideInitialsView() {
        initials = ""
        networkImageView.setVisible(true)
        initialsContainer.setVisible(false)
    }

    /**
     * Text size rises with avatar size, with EMOJI grouped with the smallest.
     */
    private fun getFontSize(): Int {
        return when (avatarSize) {
            AvatarViewSize.X_SMALL, AvatarViewSize.SMALL, AvatarViewSize.EMOJI -> {
                R.dimen.avatar_text_small
            }
            AvatarViewSize.MEDIUM -> {
                R.dimen.avatar_text_medium
            }
            AvatarViewSize.LARGE -> {
                R.dimen.avatar_text_large
            }
            AvatarViewSize.X_LARGE -> {
                R.dimen.avatar_text_x_large
            }
        }
    }
}
