/*
 * Builds the one question card that is shared to Instagram stories. It inflates the card layout,
 * fills in the user's full name and id, the question text, a bolded call-to-action title and a QR
 * code, and then loads the user's avatar. The avatar load runs last because its listener hands the
 * PortraitCardView to the caller. So the card is reported ready only after the image has arrived
 * or failed. The question text comes from the arguments that QuestionShareCardPageAdapter puts on
 * this fragment.
 */
package com.evverel.features.social.instagram.sharestories.question

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.view.PortraitCardView
import com.evverel.features.social.instagram.sharestories.BaseInstagramShareCardFragment
import com.evverel.util.DimenUtils
import com.evverel.util.loadImageWithRequestOptionAndListener
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class QuestionInstagramShareCardFragment : BaseInstagramShareCardFragment() {
    override fun prepareViewForShowingAsync(callback: OnViewReadyCallback) {
        val rootView: View = inflateLayout(R.layout.question_share_to_instagram_card)

        applyUserInfo(rootView)
        applyQuestion(rootView)
        applySticker(rootView)
        applyQRCode(rootView, R.id.qrCodeImage)

        val portraitCardView: PortraitCardView = rootView.findViewById(
            R.id.questionShareRootContent
        )

        // The card is reported as ready once the avatar has loaded or failed to load
        loadUserAvatar(rootView) { callback.onReady(portraitCardView) }
    }

    private fun applyQuestion(rootView: View) {
        // If there are no arguments, or they lack the question key, nothing here runs and the text
        // view keeps whatever the layout gives it.
        arguments?.takeIf { it.containsKey(QuestionShareCardPageAdapter.EXTRA_QUESTION_TEXT) }
            ?.let {
                val questionText = rootView.findViewById<AppCompatTextView>(R.id.shareQuestionText)
                // The height is fixed at a quarter of the screen height, using integer division: a
                // 2000 px screen gives 500 px and a 2001 px screen also gives 500 px.
                questionText.height = DimenUtils.getScreenHeight() / 4
                questionText.text = it.getString(QuestionShareCardPageAdapter.EXTRA_QUESTION_TEXT)
            }
    }

    private fun applyUserInfo(rootView: View) {
        val shareQuestionFullName = rootView.findViewById<TextView>(R.id.shareQuestionFullName)
        val shareQuestionId = rootView.findViewById<TextView>(R.id.shareQuestionId)

        shareQuestionFullName.text = userManager.user.fullName
        // The uid is formatted into the sticker title string. When the fragment has no context,
        // getString is skipped and the id view gets null text.
        shareQuestionId.text = context?.getString(
            R.string.instagram_share_sticker_title,
            userManager.user.uid
        )
    }

    /**
     * The caller passes its ready callback as function. The failure branch and the success branch
     * both invoke it, so readiness never waits on a successful download.
     */
    private fun loadUserAvatar(rootView: View, function: () -> Unit) {
        val avatarImage = rootView.findViewById<ImageView>(R.id.shareQuestionAvatar)
        val avatarUrl = userManager.user.avatarUrl
        val requestOptions = RequestOptions().circleCrop()
        loadImageWithRequestOptionAndListener(
            avatarImage,
            avatarUrl,
            requestOptions,
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    function()
                    // Returning false means the listener does not consume the failure, so Glide
                    // carries on with its normal failure handling for the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The drawable is set directly before the callback fires, so the avatar is
                    // already in the view when onReady passes the card on. Returning false still
                    // lets Glide deliver the resource to the target.
                    avatarImage.setImageDrawable(resource)
                    function()
                    return false
                }
            }
        )
    }

    private fun applySticker(rootView: View) {
        val stickerTitle = rootView.findViewById<TextView>(R.id.shareQuestionStickerTitle)
        // The bolded brand name is inserted into the call-to-action string. The !! requires the
        // fragment to be attached to a context when this runs.
        val stickerString = context?.getString(
            R.string.share_s_question_to_instagram_call_to_action,
            ThemeUtils.applyBoldStyle("ASK.FM")
        )!!
        // The string is parsed as HTML so that the bold markup added by ThemeUtils shows as styled
        // text.
        stickerTitle.text = TextUtils.fromHtml(stickerString.format())
    }
}
