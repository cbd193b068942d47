/*
 * A FrameLayout that holds a mention-capable text input over a network image background, with
 * close and image-picker buttons whose clicks go to an ActionListener. The background is either a
 * BackgroundCard picked through showBackgroundCardLink or a custom imageUrl. When imageUrl is set,
 * getBackgroundCard builds a card with id -1 around it. An inner watcher sizes the input's text
 * from a hidden text view and toggles a text shadow. canShowText copies composer text into the
 * hidden input without notifying the externally registered watcher, and it reports whether the
 * text has fewer than six newlines.
 */
package com.evverel.answering.background

import android.content.Context
import android.os.Handler
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.view.mention.MentionView
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.extensions.applyColorFilter
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.BackgroundCard
import com.evverel.model.domain.answer.BackgroundListItem
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.ImageLoader
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.keyboard.KeyboardHelper

import org.koin.core.KoinComponent
import org.koin.core.inject

class AnswerBackgroundView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * canShowText rejects text with six or more newline characters.
     */
    private val MAX_NEW_LINE_CHAR_COUNT = 6
    /**
     * Id of the card that getBackgroundCard builds from a custom imageUrl.
     */
    private val IMAGE_BACKGROUND_CARD_ID = -1

    private val tooltipsShowResolver: ToolTipsShowResolver by inject()

    private val cardView: CardView
    private val frameLayout: FrameLayout
    private val ivClose: ImageView
    private val ivImagePicker: ImageView
    private val ivBackground: NetworkImageView
    private val tvInvisible: AppCompatTextView
    private val etAnswer: MentionView
    private val dimmedView: View

    /**
     * Kept so that canShowText can detach this watcher and reattach it around its programmatic
     * setText.
     */
    private var innerTextWatcher: TextWatcher? = null
    private var actionListener: ActionListener? = null
    private var backgroundCard: BackgroundCard? = null
    /**
     * Setting a non-null URL shows the dimmed overlay, and null hides it. Every assignment resets
     * the dark theme.
     */
    var imageUrl: String? = null
        set(value) {
            field = value
            ivBackground.setImageUrl(value)
            if (value != null) {
                dimmedView.setVisible(true)
            } else {
                dimmedView.setVisible(false)
            }
            setBackgroundCardTheme(false)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_answer_background, this, true)
        cardView = findViewById(R.id.cardView)
        frameLayout = findViewById(R.id.frameLayout)
        ivClose = findViewById(R.id.ivClose)
        ivImagePicker = findViewById(R.id.ivImagePicker)
        ivBackground = findViewById(R.id.ivBackground)
        tvInvisible = findViewById(R.id.tvInvisible)
        etAnswer = findViewById(R.id.etAnswer)
        etAnswer.addTextChangedListener(AnswerTextWatcher())
        dimmedView = findViewById(R.id.dimmed_view)

        // Reports the current text, then clears the custom image, which also hides the overlay and
        // applies the dark theme.
        ivClose.setOnClickListener {
            actionListener?.onClose(etAnswer.text.toString())
            imageUrl = null
        }

        // The picker button is shown and wired only when the configuration enables background
        // updates.
        val updatePictureFromGallerySwitch = AppConfiguration.instance().isAnswerBackgroundUpdateEnabled
        ivImagePicker.setVisible(updatePictureFromGallerySwitch)
        if (updatePictureFromGallerySwitch) {
            ivImagePicker.setOnClickListener { actionListener?.onPictureClick(StatisticsManager.IMAGE_PICKER_SOURCE) }
        }
        etAnswer.setOnClickListener { actionListener?.onTextClick() }
    }

    fun showBackgroundCardLink(backgroundCard: BackgroundListItem) {
        // Clears any custom image first so that getBackgroundCard returns this card. The cast
        // throws ClassCastException for any other list item type.
        imageUrl = null
        this.backgroundCard = backgroundCard as BackgroundCard
        setBackgroundCardTheme(backgroundCard.lightTheme)
        downloadBackground(backgroundCard.imageUrl)

        if (tooltipsShowResolver.shouldShowAnswerBackgroundTooltip()) {
            // Posted after 475 ms and skipped if the view was detached by then.
            Handler().postDelayed({
                if (isAttachedToWindow) {
                    tooltipsShowResolver.showAnswerBackgroundTooltip(context, ivImagePicker, context.getString(R.string.answer_cards_add_background_tooltip))
                }
            }, TOOLTIPS_SHOW_DELAY_MS)
        }
    }

    fun showKeyboard() {
        etAnswer.requestFocus()
        // Focus is taken at once, but the keyboard is shown only 400 ms later.
        Handler().postDelayed({ KeyboardHelper.showKeyboard(etAnswer) }, KEYBOARD_SHOW_DELAY_MS)
    }

    fun getText(): String = etAnswer.text.toString()

    fun getBackgroundCard(): BackgroundCard? {
        // hasCustomImageBackground ensures that imageUrl is non-null for the !! below.
        return if (hasCustomImageBackground()) {
            BackgroundCard(IMAGE_BACKGROUND_CARD_ID, imageUrl!!, "", true)
        } else {
            backgroundCard
        }
    }

    fun hasCustomImageBackground(): Boolean = imageUrl != null

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun canShowText(charSequence: CharSequence): Boolean {
        tooltipsShowResolver.hideAnswerBackgroundTooltip()

        // Only the external watcher is detached. AnswerTextWatcher stays attached, so text sizing
        // and the shadow still update for the copied text.
        removeTextChangeListener()
        // While hidden, the input mirrors the given text with mentions off and the cursor at the
        // end. While visible, the input's own text is checked as it is, with mentions on.
        if (visibility != View.VISIBLE) {
            etAnswer.shouldShowMention = false
            etAnswer.setText(charSequence)
            etAnswer.setSelection(charSequence.length)
        } else {
            etAnswer.shouldShowMention = true
        }
        restoreTextChangeListener()
        val text = etAnswer.text.toString()
        var numberOfNewLines = 0
        for (i in 0 until text.length) {
            if (text[i] == '\n') {
                numberOfNewLines++
            }
        }
        // For example, "a\nb\nc" has 2 newlines and returns true, while 6 newlines return false.
        return numberOfNewLines < MAX_NEW_LINE_CHAR_COUNT
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        innerTextWatcher = textWatcher
        etAnswer.addTextChangedListener(textWatcher)
    }

    fun removeCard() {
        // Clears only the chosen card; a custom imageUrl still takes priority in
        // getBackgroundCard.
        backgroundCard = null
    }

    private fun removeTextChangeListener() {
        etAnswer.removeTextChangedListener(innerTextWatcher)
    }

    private fun restoreTextChangeListener() {
        etAnswer.addTextChangedListener(innerTextWatcher)
    }

    private fun downloadBackground(url: String?) {
        ImageLoader.loadImageAsIs(ivBackground, url)
    }

    /**
     * The light theme pairs its text colours with a white card, and the dark theme pairs its
     * colours with a black card.
     */
    private fun setBackgroundCardTheme(lightTheme: Boolean) {
        if (lightTheme) {
            etAnswer.setHintTextColor(ContextCompat.getColor(context, R.color.answer_background_light_theme_hint))
            etAnswer.setTextColor(ContextCompat.getColor(context, R.color.answer_background_light_theme_text))
            ivClose.applyColorFilter(R.color.answer_background_light_theme_close_icon)
            ivImagePicker.applyColorFilter(R.color.answer_background_light_theme_close_icon)
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            etAnswer.setHintTextColor(ContextCompat.getColor(context, R.color.answer_background_dark_theme_hint))
            etAnswer.setTextColor(ContextCompat.getColor(context, R.color.answer_background_dark_theme_text))
            ivClose.applyColorFilter(R.color.answer_background_dark_theme_close_icon)
            ivImagePicker.applyColorFilter(R.color.answer_background_dark_theme_close_icon)
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    private inner class AnswerTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // The hidden text view sizes the text; the input takes over its size
            tvInvisible.text = charSequence
            etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInvisible.textSize)
            // The shadow is applied only while there is text, so the empty hint has no shadow.
            if (charSequence.isEmpty()) {
                removeTextShadow()
            } else {
                addTextShadow()
            }
        }

        private fun addTextShadow() {
            try {
                etAnswer.setShadowLayer(5f, 0f, 1f, ContextCompat.getColor(context, R.color.answer_background_shadow_text))
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        private fun removeTextShadow() {
            try {
                etAnswer.setShadowLayer(0f, 0f, 0f, 0)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    interface ActionListener {
        fun onClose(text: String)
        fun onTextClick()
        fun onPictureClick(source: String)
    }

    companion object {
        private const val TOOLTIPS_SHOW_DELAY_MS = 475L
        private const val KEYBOARD_SHOW_DELAY_MS = 400L
    }
}
