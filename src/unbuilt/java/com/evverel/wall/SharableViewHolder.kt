/*
 * Gives list view holders a share button that slides aside to reveal a row of share targets
 * (Facebook, Twitter, VK, more) with staggered spin-in animations, and a close button that plays
 * the reverse. A subclass must call initShareOptions with its item view first, because that is
 * where every lateinit view and the capping checker are assigned; setupShareAction then shows the
 * button and wires it to ShowShareOptions. Tapping any target first runs the close animation
 * through closeShareOptions, then hands the view to the subclass's shareClick. Subclasses are told
 * about opening, closing and instant hiding through three hooks, and the injected dependencies are
 * looked up in the global Koin context.
 */
package com.evverel.wall

import android.animation.Animator
import android.text.BidiFormatter
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.animator.SimpleAnimatorListener
import com.evverel.core.storage.LocalStorage
import com.evverel.extensions.setVisible
import com.evverel.profile.mood.MoodsManager
import com.evverel.social.facebook.FacebookSharingCappingChecker
import com.evverel.util.DimenUtils

import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.inject

abstract class SharableViewHolder<T>(view: View) : BaseViewHolder<T>(view), KoinComponent {
    private lateinit var facebookSharingChecker: FacebookSharingCappingChecker
    internal lateinit var shareButton: ImageButton
    internal lateinit var sharingOptions: LinearLayout
    private lateinit var shareOnFacebook: ImageView
    private lateinit var shareOnTwitter: ImageView
    private lateinit var shareOnVk: ImageView
    private lateinit var shareMore: ImageView
    private lateinit var closeShareOptions: ImageView
    private val firebaseConfiguration: FirebaseConfiguration by inject()
    protected val moodsManager: MoodsManager by inject()
    protected val localStorage: LocalStorage by inject()

    // Closes the options panel before handing the click to the subclass's share handler
    private val internalShareClickListener = View.OnClickListener { view ->
        closeShareOptions.performClick()
        shareClick.onClick(view)
    }

    /**
     * Receives the tapped target's view, so the subclass can branch on which of the four share
     * targets was hit.
     */
    protected abstract val shareClick: View.OnClickListener

    companion object {
        /**
         * Computed once, when the companion is first used, and shared by all holders.
         */
        private val SHARING_OPTIONS_WIDTH = DimenUtils.pixelToDp(200)

        @JvmStatic
        fun getSharingOptionsTranslationXForCurrentLocale(): Float {
            val isRTL = BidiFormatter.getInstance().isRtlContext
            return if (isRTL) {
                -SHARING_OPTIONS_WIDTH.toFloat()
            } else {
                SHARING_OPTIONS_WIDTH.toFloat()
            }
        }
    }

    /**
     * Resolving from GlobalContext means the lazy by inject() fields read the app-wide container
     * on first access, so Koin must be started before any of them is touched.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get().koin
    }

    protected fun initShareOptions(view: View) {
        // Everything below must run before setupShareAction, hideShareOptions or any click;
        // touching an unassigned lateinit field throws.
        facebookSharingChecker = FacebookSharingCappingChecker(localStorage)
        shareButton = view.findViewById(R.id.answerCardShareAction)
        setupShareIcon()
        sharingOptions = view.findViewById(R.id.sharingOptions)
        // The panel starts hidden; only ShowShareOptions makes it visible.
        sharingOptions.setVisibility(View.GONE)

        shareOnFacebook = view.findViewById(R.id.shareOnFacebook)
        shareOnFacebook.setOnClickListener(internalShareClickListener)
        // Sets the initial Facebook visibility from the cap; the cap is checked again on every
        // reveal and close, so it can change between binds.
        checkFacebookSharingAvailable()

        shareOnTwitter = view.findViewById(R.id.shareOnTwitter)
        shareOnTwitter.setOnClickListener(internalShareClickListener)
        // Twitter visibility is fixed here from app configuration; the reveal still scales the
        // view, but a GONE view stays unseen.
        if (AppConfiguration.instance().isTwitterSharingEnabled) {
            shareOnTwitter.setVisibility(View.VISIBLE)
        } else {
            shareOnTwitter.setVisibility(View.GONE)
        }

        shareOnVk = view.findViewById(R.id.shareOnVk)
        shareOnVk.setOnClickListener(internalShareClickListener)
        shareMore = view.findViewById(R.id.shareMoreCard)
        shareMore.setOnClickListener(internalShareClickListener)
        closeShareOptions = view.findViewById(R.id.closeShareOptions)
        closeShareOptions.setColorFilter(ResourcesCompat.getColor(
            context.resources,
            R.color.wall_share_close_tint,
            null
        ))
        closeShareOptions.setOnClickListener(CloseShareOptions())
    }

    /**
     * Lets callers check whether initShareOptions has run before calling members that touch
     * sharingOptions, such as hideShareOptions.
     */
    fun isSharingOptionsInitialized() = ::sharingOptions.isInitialized

    private fun checkFacebookSharingAvailable() {
        if (facebookSharingChecker.isFacebookSharingAllowed()) {
            setFacebookSharingButtonVisible(true)
        } else {
            setFacebookSharingButtonVisible(false)
        }
    }

    fun setFacebookSharingButtonVisible(visible: Boolean) {
        shareOnFacebook.setVisible(visible)
    }

    protected fun setupShareAction(show: Boolean) {
        if (show) {
            shareButton.setVisibility(View.VISIBLE)
            shareButton.setOnClickListener(ShowShareOptions())
        } else {
            shareButton.setVisibility(View.GONE)
        }
    }

    private fun setupShareIcon() {
        // The alternate icon is used only when both the app flag and the remote configuration
        // group agree; otherwise the layout's icon stays.
        if (AppConfiguration.instance().isIconographyShareEnabled && firebaseConfiguration.isIconographyShareIconFirstGroup) {
            shareButton.setImageResource(R.drawable.ic_share_another)
        }
    }

    /**
     * Resets the same state the close animation restores at its end, but at once and with no
     * animation, and it calls onSharedOptionsHidden rather than onShareOptionsClosed.
     */
    protected fun hideShareOptions() {
        sharingOptions.setVisibility(View.GONE)
        sharingOptions.setTranslationX(0f)
        shareButton.setEnabled(true)
        shareButton.setTranslationX(0f)
        onSharedOptionsHidden()
    }

    protected fun hideShareButton() = shareButton.setVisibility(View.GONE)

    protected abstract fun onShareOptionsClosed()
    protected open fun onSharedOptionsHidden() { }
    protected abstract fun onSharedOptionsOpened()

    private inner class ShowShareOptions : View.OnClickListener {
        override fun onClick(view: View) = showShareOptions()

        private fun showShareOptions() {
            sharingOptions.apply {
                visibility = View.VISIBLE
                alpha = 0f
                // ViewPropertyAnimator keeps its listener between animations, so clearing it stops
                // the close listener from hiding the panel again when this fade ends.
                animate().alpha(1f).setListener(null)
            }
            shareButton.animate().translationX(getSharingOptionsTranslationXForCurrentLocale())
            onSharedOptionsOpened()
            // Disabled so a second tap cannot restart the reveal; it is enabled again by the close
            // animation's end or by hideShareOptions.
            shareButton.setEnabled(false)

            setupShareOptionsForReveal()

            animateShareOptionsReveal()
        }

        private fun setupShareOptionsForReveal() {
            if (facebookSharingChecker.isFacebookSharingAllowed()) {
                setFacebookSharingButtonVisible(true)
                prepareSharingOptionButtonForReveal(shareOnFacebook)
            } else {
                setFacebookSharingButtonVisible(false)
            }
            prepareSharingOptionButtonForReveal(shareOnTwitter)
            prepareSharingOptionButtonForReveal(shareOnVk)
            prepareSharingOptionButtonForReveal(shareMore)
            prepareSharingOptionButtonForReveal(closeShareOptions)
        }

        private fun prepareSharingOptionButtonForReveal(view: View) {
            with(view) {
                rotation = 0f
                scaleY = 0f
                scaleX = 0f
                // Each button starts unrotated, at scale 0 and offset by pixelToDp(60), then
                // animates back to its resting place.
                translationX = DimenUtils.pixelToDp(60).toFloat()
            }
        }

        private fun animateShareOptionsReveal() {
            // Staggered by 50 ms from the close button outward: close 0, more 50, VK 100, Twitter
            // 150, Facebook 200, so the last button starts 200 ms after the tap.
            animateShareOptionButtonReveal(closeShareOptions, 0)
            animateShareOptionButtonReveal(shareMore, 50)
            animateShareOptionButtonReveal(shareOnVk, 100)
            animateShareOptionButtonReveal(shareOnTwitter, 150)
            // Facebook is skipped when capped, since setupShareOptionsForReveal has just set it to
            // GONE.
            if (facebookSharingChecker.isFacebookSharingAllowed()) {
                animateShareOptionButtonReveal(shareOnFacebook, 200)
            }
        }

        private fun animateShareOptionButtonReveal(
            view: View,
            delay: Int
        ) {
            with(view) {
                // rotationBy is relative, so resetting rotation to 0 in
                // prepareSharingOptionButtonForReveal makes every reveal end at -360, which looks
                // the same as 0; the start delay is set after the chain, which still works because
                // the animation starts on the next frame.
                animate().scaleY(1f).scaleX(1f).rotationBy(-360f).translationX(0f).startDelay = delay.toLong()
            }
        }
    }

    private inner class CloseShareOptions : View.OnClickListener {
        override fun onClick(view: View) {
            // The panel fades while sliding to the same offset the share button used on open; the
            // end listener puts translation back to 0 so the next reveal starts from its resting
            // place.
            sharingOptions.animate()
                    .alpha(0f)
                    .translationX(getSharingOptionsTranslationXForCurrentLocale())
                    .setListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animator: Animator) {
                            sharingOptions.setVisibility(View.GONE)
                            sharingOptions.setTranslationX(0f)
                            shareButton.setEnabled(true)
                        }
                    })
            // Runs at the same time as the panel animation, sliding the share button home.
            shareButton.animate().translationX(0f)
            onShareOptionsClosed()

            concealShareButtons()
        }

        private fun concealShareButtons() {
            // No delays here, so every button shrinks at once and the call order does not matter.
            animateShareOptionButtonConceal(closeShareOptions)
            animateShareOptionButtonConceal(shareMore)
            if (facebookSharingChecker.isFacebookSharingAllowed()) {
                animateShareOptionButtonConceal(shareOnFacebook)
            }
            animateShareOptionButtonConceal(shareOnTwitter)
            animateShareOptionButtonConceal(shareOnVk)
        }

        private fun animateShareOptionButtonConceal(view: View) {
            with(view) {
                // Buttons end at scale 0, offset by pixelToDp(30) and turned a further 360
                // degrees; they stay that way until the next reveal resets them.
                animate().scaleY(0f).scaleX(0f).rotationBy(360f).translationX(DimenUtils.pixelToDp(30).toFloat())
            }
        }
    }
}
