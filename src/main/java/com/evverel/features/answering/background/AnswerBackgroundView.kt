/*
 * Shows the card on which an answer is typed over a background, either a chosen BackgroundCard or
 * a custom image URL, and recolors its text and icons for a light or dark theme. A custom image in
 * imageUrl takes precedence over the chosen card in getBackgroundCard. Outside code receives close
 * and image-picker clicks through ActionListener and text edits through addTextChangedListener,
 * while the inner AnswerTextWatcher sizes the text and toggles its shadow. canShowText copies text
 * into the editor while hidden and reports whether it stays under the line-break limit.
 */
package com.evverel.features.answering.background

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
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.view.mention.MentionView
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.extensions.applyColorFilter
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.BackgroundCard
import com.evverel.model.domain.answer.BackgroundListItem
import com.evverel.util.loadImageAsIs
import com.evverel.util.SimpleTextWatcher
import com.evverel.util.keyboard.KeyboardHelper

import org.koin.core.KoinComponent
import org.koin.core.inject

class AnswerBackgroundView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), KoinComponent {

    /**
     * Any assignment, null included, switches to the dark theme; a non-null URL also shows the
     * dimming layer over the image.
     */
    var imageUrl: String? = null
        set(value) {
            field = value
            ivBackground.setImageUrl(value)
            if (value == null) {
                dimmedView.setVisible(false)
            } else {
                dimmedView.setVisible(true)
            }
            setBackgroundCardTheme(isLightTheme = false)
        }

    private val MAX_NEW_LINE_CHAR_COUNT = 6
    /**
     * Id given to the card built from a custom image in getBackgroundCard.
     */
    private val IMAGE_BACKGROUND_CARD_ID = -1
    private val tooltipsShowResolver: ToolTipsShowResolver by inject()

    private var cardView: CardView
    private var frameLayout: FrameLayout
    private var ivClose: ImageView
    private var ivImagePicker: ImageView
    private var ivBackground: NetworkImageView
    private var tvInvisible: AppCompatTextView
    private var etAnswer: MentionView
    /**
     * Only the most recently added outside watcher is kept here; canShowText detaches it while
     * writing text.
     */
    private var innerTextWatcher: TextWatcher? = null
    private var dimmedView: View
    private var backgroundCard: BackgroundCard? = null
    private var actionListener: ActionListener? = null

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

        // The listener gets the text before imageUrl is cleared, which also hides the dimming
        // layer and resets to the dark theme.
        ivClose.setOnClickListener {
            actionListener?.onClose(etAnswer.text.toString())
            imageUrl = null
        }

        // The image picker is shown and wired only when the configuration enables background
        // updates.
        val answerBackgroundUpdateEnabled: Boolean = AppConfiguration.instance().isAnswerBackgroundUpdateEnabled()
        ivImagePicker.setVisible(answerBackgroundUpdateEnabled)
        if (answerBackgroundUpdateEnabled) {
            ivImagePicker.setOnClickListener {
                actionListener?.onPictureClick(StatisticsManager.IMAGE_PICKER_SOURCE)
            }
        }
    }

    fun showBackgroundCardLink(backgroundCard: BackgroundListItem) {
        // Clearing imageUrl first applies the dark theme, which the card's own lightTheme then
        // overrides. The item is cast, so it must be a BackgroundCard or null.
        imageUrl = null
        this.backgroundCard = backgroundCard as BackgroundCard?
        this.backgroundCard?.let {
            setBackgroundCardTheme(it.lightTheme)
            downloadBackground(it.imageUrl)
        }

        if (tooltipsShowResolver.shouldShowAnswerBackgroundTooltip()) {
            Handler().postDelayed({
                // Checked after the delay so no tooltip is anchored to a view that has left the
                // window meanwhile.
                if (isAttachedToWindow) {
                    tooltipsShowResolver.showAnswerBackgroundTooltip(
                        context,
                        ivImagePicker,
                        context.getString(R.string.answer_cards_add_background_tooltip)
                    )
                }
            }, TOOLTIP_SHOW_DELAY)
        }
    }

    fun showKeyboard() {
        etAnswer.requestFocus()

        // Focus is taken at once; the keyboard is requested 400 ms later.
        Handler().postDelayed({
            KeyboardHelper.showKeyboard(etAnswer)
        }, KEYBOARD_SHOW_DELAY)
    }

    fun getText(): String {
        return etAnswer.text.toString()
    }

    fun getBackgroundCard(): BackgroundCard? {
        // A custom image wins over the chosen card, wrapped in a BackgroundCard with
        // IMAGE_BACKGROUND_CARD_ID; imageUrl was just checked to be non-null.
        return if (hasCustomImageBackground()) {
            BackgroundCard(IMAGE_BACKGROUND_CARD_ID, imageUrl!!, "", true)
        } else {
            backgroundCard
        }
    }

    fun hasCustomImageBackground() = imageUrl != null

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        innerTextWatcher = textWatcher
        etAnswer.addTextChangedListener(textWatcher)
    }

    fun removeCard() {
        // imageUrl is left as is, so a custom image is still returned by getBackgroundCard.
        backgroundCard = null
    }

    fun canShowText(textCharSequence: CharSequence): Boolean {
        tooltipsShowResolver.hideAnswerBackgroundTooltip()
        removeTextChangeListener()

        // While this view is hidden, the incoming text is copied into the editor with mentions off
        // and the cursor at the end; the outside watcher is detached meanwhile so the copy is not
        // reported back as a user edit, whereas AnswerTextWatcher stays attached and still resizes
        // it.
        if (visibility != View.VISIBLE) {
            etAnswer.setShouldShowMention(false)
            etAnswer.setText(textCharSequence)
            etAnswer.setSelection(textCharSequence.length)
        } else {
            etAnswer.setShouldShowMention(true)
        }
        restoreTextChangeListener()

        // Counts line breaks in the editor's current text: five breaks (six lines) returns true,
        // six returns false.
        var newLineCount = 0
        val currentAnswerText = etAnswer.text.toString()
        for (i in 0 until currentAnswerText.length) {
            if (currentAnswerText[i] == '\n') newLineCount++
        }
        return newLineCount < MAX_NEW_LINE_CHAR_COUNT
    }

    private fun removeTextChangeListener() {
        etAnswer.removeTextChangedListener(innerTextWatcher)
    }

    private fun restoreTextChangeListener() {
        etAnswer.addTextChangedListener(innerTextWatcher)
    }

    private fun downloadBackground(url: String) {
        loadImageAsIs(ivBackground, url)
    }

    private fun setBackgroundCardTheme(isLightTheme: Boolean) {
        // Light theme puts the light hint, text and icon colors on a white card; otherwise dark
        // colors go on a black card.
        if (isLightTheme) {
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

        override fun onTextChanged(textCharSequence: CharSequence, start: Int, before: Int, count: Int) {
            // tvInvisible gets the same text and its resulting size, in pixels, is copied to the
            // editor, so the editor's font size follows whatever tvInvisible settles on for that
            // text.
            tvInvisible.setText(textCharSequence)
            etAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInvisible.textSize)

            // Empty text drops the shadow; any text gets radius 5 offset 1 px down.
            if (textCharSequence.isEmpty()) {
                removeTextShadow()
            } else {
                addTextShadow()
            }
        }

        private fun addTextShadow() {
            try {
                // An IndexOutOfBoundsException from setShadowLayer is printed and otherwise
                // ignored.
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

    /**
     * onClose receives the editor text at the moment of closing; onPictureClick receives the
     * statistics source of the click.
     */
    interface ActionListener {

        fun onClose(text: String)

        fun onPictureClick(source: String)
    }

    companion object {
        private const val TOOLTIP_SHOW_DELAY = 475L
        private const val KEYBOARD_SHOW_DELAY = 400L
    }
}
