/*
 * Shows an answer's text over a background image inside a card, styled from a BackgroundCardLink.
 * Every constructor goes through initView, which reads the compat-padding attribute, inflates the
 * layout into this frame and caches the child views. showBackgroundCardLink depends on those
 * cached views. It loads the image, sets the text, shows the overlay only for the custom
 * background id, picks card and text colors from the light-theme flag, and sends taps on the text
 * and container to one listener.
 */
package com.evverel.core.view.answerBackground

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.BackgroundCardLink
import com.evverel.util.loadGifOrImageAsIs
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.LinkBuilderHelper

class AnswerBackgroundCardView : FrameLayout {

    private lateinit var cardView: CardView
    private lateinit var ivBackground: ImageView
    private lateinit var tvAnswer: AppCompatTextView
    private lateinit var answerCardContainer: FrameLayout
    private lateinit var dimmedView: View

    /**
     * Stays true when no attributes are given or the attribute is absent.
     */
    private var useCompatPadding = true

    constructor(context: Context): super(context){
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int){
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerBackgroundCardView, defStyle, 0)
            // Index 0 is the first attribute of the AnswerBackgroundCardView styleable. The value
            // is read before inflation and applied once cardView is found.
            useCompatPadding = typedArray.getBoolean(0, true)
            typedArray.recycle()
        }

        // Attaching to this root makes the layout's views children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_answer_background_card, this, true )

        cardView = findViewById(R.id.cardView)
        ivBackground = findViewById(R.id.ivBackground)
        tvAnswer = findViewById(R.id.tvAnswer)
        answerCardContainer = findViewById(R.id.answerCardContainer)
        dimmedView = findViewById(R.id.dimmed_view)

        cardView.useCompatPadding = useCompatPadding
    }

    fun showBackgroundCardLink(backgroundCardLink: BackgroundCardLink, answerText: String, clickListener: OnClickListener) {
        downloadBackground(backgroundCardLink.card.imageUrl)

        setText(answerText)

        // Only custom backgrounds get the dimmed overlay
        dimmedView.setVisible(backgroundCardLink.card.id == CUSTOM_BACKGROUND_ID)

        // One color resource drives both the text color and the link styling, so links in the
        // answer match the surrounding text.
        val colorID: Int
        if(backgroundCardLink.card.lightTheme) {
            colorID = R.color.answer_background_light_theme_text
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            colorID = R.color.answer_background_dark_theme_text
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black))
        }

        tvAnswer.setTextColor(ContextCompat.getColor(context, colorID))
        // Must run after the text is set, since it works on the TextView's current content.
        val linkBuilder = LinkBuilderHelper.getInstance(colorID, TypefaceUtils.FontStyle.BOLD, true)
        linkBuilder.applyUrlsAndMentions(tvAnswer)

        // The same listener goes on both the text and its container, so a tap on either reaches
        // it.
        tvAnswer.setOnClickListener(clickListener)

        answerCardContainer.setOnClickListener(clickListener)
    }

    private fun downloadBackground(imageUrl: String) {
        loadGifOrImageAsIs(ivBackground, imageUrl)
    }

    private fun setText(text: String) {
        tvAnswer.text = text
    }

    companion object {
        /**
         * Compared with the card id to decide whether the dimmed overlay is shown.
         */
        private const val CUSTOM_BACKGROUND_ID = -1
    }

}
