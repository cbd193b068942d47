/*
 * Builds the profile share card for the base fragment to draw. It inflates the card layout, sets
 * the sticker title and image, adds the profile QR code, and loads the user's avatar into the main
 * image. The callback is held back until the avatar load finishes or fails, so the bitmap is drawn
 * only after the main image is final.
 */
package com.evverel.social.instagram.sharestories.profile

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.core.view.PortraitCardView
import com.evverel.social.instagram.sharestories.BaseInstagramShareCardFragment
import com.evverel.util.DimenUtils
import com.evverel.util.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ProfileInstagramShareCardFragment : BaseInstagramShareCardFragment() {

    override fun prepareViewForShowingAsync(callback: OnViewReadyCallback) {
        val view = inflateLayout(R.layout.instagram_share_card)
        applySticker(view)
        applyQRCode(view, R.id.qrCodeImage)

        // Only the PortraitCardView subtree is passed to the callback, so the base fragment draws
        // that view rather than the whole inflated layout.
        val shareRootView = view.findViewById<PortraitCardView>(R.id.profileShareRootContent)
        loadUserAvatar(view) {
            callback.onReady(shareRootView)
        }
    }

    private fun applySticker(view: View) {
        val stickerTitle = view.findViewById<EmojiAppCompatTextView>(R.id.instagramShareStickerTitle)
        // The title is formatted with the current user's uid. If the fragment has no context, the
        // text is set to null.
        stickerTitle.text = context?.getString(R.string.instagram_share_sticker_title, userManager.user.uid)

        arguments?.let { bundle ->
            if (bundle.containsKey(ProfileInstagramShareCardPageAdapter.STICKER_RES_ID)) {
                view.findViewById<ImageView>(R.id.instagramShareStickerImage)
                    .setImageResource(bundle.getInt(ProfileInstagramShareCardPageAdapter.STICKER_RES_ID))
            }
        }
    }

    private fun loadUserAvatar(view: View, onComplete: () -> Unit) {
        val mainImage = view.findViewById<AppCompatImageView>(R.id.instagramShareMainImage)
        val avatarUrl = userManager.user.avatarUrl

        // A null or empty avatar URL shows the default background and completes at once. Otherwise
        // onComplete runs from both the failure and success listeners, so the card is still drawn
        // when the avatar fails to load.
        if (TextUtils.isEmpty(avatarUrl)) {
            mainImage.setImageResource(R.drawable.default_background)
            onComplete()
        } else {
            ImageLoader.loadImageWithOverrides(
                mainImage,
                avatarUrl!!,
                DimenUtils.getScreenHeight(),
                DimenUtils.getScreenWidth(),
                false,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        onComplete()
                        // Returning false from either listener leaves Glide to update the target
                        // in its usual way.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        mainImage.setImageDrawable(resource)
                        onComplete()
                        return false
                    }
                }
            )
        }
    }
}
