/*
 * Builds the profile share card in a detached layout. It sets an optional sticker and loads the
 * user's avatar with Glide. Only after the avatar is settled does it report the inner
 * PortraitCardView to the base fragment, which renders it. The callback fires once on every path:
 * empty avatar URL, load failure or success. Because of this, the loading indicator always ends.
 */
package com.evverel.features.social.instagram.sharestories.profile

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.evverel.R
import com.evverel.core.view.PortraitCardView
import com.evverel.features.social.instagram.sharestories.BaseInstagramShareCardFragment
import com.evverel.util.DimenUtils
import com.evverel.util.loadImageWithOverrides
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ProfileInstagramShareCardFragment : BaseInstagramShareCardFragment() {

    override fun prepareViewForShowingAsync(callback: BaseInstagramShareCardFragment.OnViewReadyCallback) {
        val root = inflateLayout(R.layout.instagram_share_card)
        applySticker(root)

        val contentCardView = root.findViewById<PortraitCardView>(R.id.profileShareRootContent)
        // Only the content card is passed on, so the rendered bitmap holds that subtree measured
        // at screen size, not the whole inflated root.
        loadUserAvatar(root) { callback.onReady(contentCardView) }
    }

    private fun applySticker(root: View) {
        // The sticker is set only when the arguments carry its resource id; otherwise the layout's
        // own image stays.
        val bundle = arguments?.takeIf { it.containsKey(ProfileInstagramShareCardPageAdapter.STICKER_RES_ID) }
        if (bundle != null) {
            val stickerImage = root.findViewById<ImageView>(R.id.instagramShareStickerImage)
            stickerImage.setImageResource(bundle.getInt(ProfileInstagramShareCardPageAdapter.STICKER_RES_ID))
        }
    }

    private fun loadUserAvatar(root: View, function: () -> Unit) {
        val shareMainImage = root.findViewById<AppCompatImageView>(R.id.instagramShareMainImage)
        val avatarUrl = userManager.user.avatarUrl
        // A null or empty URL gives the default background and calls the callback at once, on the
        // same call stack.
        if (TextUtils.isEmpty(avatarUrl)) {
            shareMainImage.setImageResource(R.drawable.default_background)
            function.invoke()
        } else {
            loadImageWithOverrides(
                shareMainImage,
                avatarUrl!!,
                DimenUtils.getScreenHeight(),
                DimenUtils.getScreenWidth(),
                false,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the image keeps whatever it had, but the card is still
                        // reported ready. Returning false lets Glide go on with its normal failure
                        // handling.
                        function.invoke()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The drawable is set by hand before the callback, because the bitmap is
                        // drawn inside the callback, before Glide sets the drawable on the view
                        // itself.
                        shareMainImage.setImageDrawable(resource)
                        function.invoke()
                        return false
                    }
                }
            )
        }
    }
}
