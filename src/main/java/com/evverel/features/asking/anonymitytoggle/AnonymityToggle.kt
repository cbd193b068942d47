/*
 * Two-state toggle built on AnimatedToggle, where the left state means asking openly and the right
 * state means asking anonymously. The left side shows the current user's full name and a network
 * avatar. The right side shows the anonymous label and a random initials avatar. Listeners are
 * wrapped so that switching back to the open state replaces the random avatar before the caller is
 * told the new state.
 */
package com.evverel.features.asking.anonymitytoggle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.core.view.animatedToggle.AnimatedToggle
import com.evverel.core.view.avatar.AvatarInitialsView
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnonymityToggle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AnimatedToggle(context, attrs, defStyleAttr),
    KoinComponent {

    /**
     * Resolved through Koin on first use, which happens when leftStateText is read.
     */
    private val userManager: UserManager by inject()

    override fun setUp(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setUp(context, attrs, defStyleAttr)

        // Runs after the base setup, which is where rightImage is available, and gives the
        // anonymous side its first random avatar.
        rightImage.applyRandomAvatar()
    }

    /**
     * true means the right, anonymous state, and setting it moves the toggle through setState.
     */
    var anonymity: Boolean
        get() = isRightState()
        set(value) {
            setState(value)
        }

    fun setAnonymityChangeCallback(callback: AnonymityChangedCallback) {
        // The caller's callback is wrapped, so each state change first updates the random avatar
        // and then forwards the state.
        setToggleChangeCallback(WrappedStateChangedCallback(rightImage, handle, callback))
    }

    override val rightStateText: String get() {
        return context.getString(R.string.profile_anonymous)
    }

    override val leftStateText: String get() {
        // Falls back to the profile_openly string when the user has no full name.
        return userManager.user.fullName ?: context.getString(R.string.profile_openly)
    }

    override val leftStateImageResId: Int get() {
        return R.drawable.ic_empty_avatar
    }

    override val rightStateImageResId: Int get() {
        return R.drawable.ic_anon_avatar_2
    }

    /**
     * The placeholder is set before the URL, so it is already in place when the image load starts.
     */
    fun setOpenImageUrl(url: String?) {
        leftImage.setPlaceholder(R.drawable.ic_empty_avatar)
        leftImage.setImageUrl(url)
    }

    override fun shouldAnimateBackgroundAlpha(): Boolean = true

    override val isStateTextBold: Boolean get() = false

    interface AnonymityChangedCallback {
        fun onAnonymityChanged(isAnon: Boolean)
    }

    /**
     * Updating the rightImage handler - every time we change state to anon we pick a different AvatarInitials image
     */
    inner class WrappedStateChangedCallback(
        val rightImage: AvatarInitialsView,
        val handle: FrameLayout,
        val callback: AnonymityChangedCallback
    ) : StateChangedCallback {

        /**
         * Wrapping state change callback to force avatar to be recalculated if tapped again
         */
        override fun onStateChanged(isRightState: Boolean) {
            // The avatar is regenerated on switching to the open state, so the next switch to
            // anonymous shows a different random avatar.
            if (!isRightState) rightImage.forceUpdateRandomAvatar()

            // The right state is passed on as isAnon, so true means anonymous.
            callback.onAnonymityChanged(isRightState)
        }
    }
}
