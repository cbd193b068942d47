/*
 * Builds the share card for a question. It inflates the layout, then fills in the user's name and
 * id, the question text, a call-to-action sticker and a QR code, and last loads the avatar. The
 * ready callback fires only after the avatar request finishes, whether it succeeds or fails, so
 * the card is handed over with the avatar set when the load succeeds. The question text comes from
 * the fragment arguments that the page adapter sets.
 */
package com.evverel.social.instagram.sharestories.question

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.view.PortraitCardView
import com.evverel.social.instagram.sharestories.BaseInstagramShareCardFragment
import com.evverel.social.instagram.sharestories.question.QuestionShareCardPageAdapter.Companion.BUNDLE_KEY_QUESTION_TEXT
import com.evverel.util.DimenUtils
import com.evverel.util.ImageLoader
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class QuestionInstagramShareCardFragment : BaseInstagramShareCardFragment() {
    override fun prepareViewForShowingAsync(callback: OnViewReadyCallback) {
        val view = inflateLayout(R.layout.question_share_to_instagram_card)
        applyUserInfo(view)
        applyQuestion(view)
        applySticker(view)

        applyQRCode(view, R.id.qrCodeImage)

        // The callback gets this card root, not the whole inflated view.
        val card = view.findViewById<PortraitCardView>(R.id.questionShareRootContent)
        // onReady runs from the avatar listener, so it always comes after the synchronous fill-in
        // steps above.
        loadUserAvatar(view) { callback.onReady(card) }
    }

    private fun applyQuestion(view: View) {
        // If the arguments lack the key, or are null, the question view keeps the text and height
        // from its layout.
        arguments?.takeIf { it.containsKey(BUNDLE_KEY_QUESTION_TEXT) }?.also {
            val questionTitleView : AppCompatTextView = view.findViewById(R.id.shareQuestionText)
            // Integer division: a screen height of 2400 gives a view height of 600.
            questionTitleView.height = DimenUtils.getScreenHeight() / 4
            questionTitleView.text = it.getString(BUNDLE_KEY_QUESTION_TEXT)
        }
    }

    private fun applyUserInfo(view: View) {
        val userFullName: TextView = view.findViewById(R.id.shareQuestionFullName)
        val userIdText: TextView = view.findViewById(R.id.shareQuestionId)
        userFullName.text = userManager.user.fullName
        // The uid is formatted into a string resource, and with no context attached the id text is
        // set to null.
        userIdText.text = context?.getString(R.string.instagram_share_sticker_title, userManager.user.uid)
    }

    private fun loadUserAvatar(view: View, function: () -> Unit) {
        val userAvatar: ImageView = view.findViewById(R.id.shareQuestionAvatar)
        val avatarUrl = userManager.user.avatarUrl
        val postOptions = RequestOptions().circleCrop()
        ImageLoader.loadImageWithRequestOptionAndListener(userAvatar, avatarUrl, postOptions, object : RequestListener<Drawable> {
            // Returning false here and below lets Glide go on with its default handling of the
            // target, so the card is still reported ready when the load fails.
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                function.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // The drawable is set by hand before the callback, so the image is in place when
                // onReady runs.
                userAvatar.setImageDrawable(resource)
                function.invoke()
                return false
            }
        })
    }

    private fun applySticker(view: View) {
        val stickerTitleTextView: TextView = view.findViewById(R.id.shareQuestionStickerTitle)
        // The bold-styled name is inserted into the format string, and !! throws if the fragment
        // has no context.
        val stickerFormat = context?.getString(R.string.share_s_question_to_instagram_call_to_action, ThemeUtils.applyBoldStyle("ASK.FM"))!!
        // The result is parsed as HTML, so any markup in it shows as styling.
        stickerTitleTextView.text = TextUtils.fromHtml(String.format(stickerFormat))
    }
}
