/*
 * Truncates text to a set number of lines and ends it with a tappable ellipsis and "view more"
 * label; the default tap action expands it. Changes to text, size or max lines set needResizeText.
 * onLayout then calls resizeText before the superclass lays out, so the truncated text is used in
 * the same pass. originalString keeps the full text, so each truncation starts from it rather than
 * from the already shortened text shown.
 */
package com.evverel.core.view.readmore;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.TouchableSpan;

public class ReadMoreTextView extends EmojiAppCompatTextView {

    /**
     * Static and built once, from the resources of the first instance created, then shared by all
     * instances.
     */
    private static String ellipsis;

    /**
     * Expands by lifting the line limit, which also puts the original text back.
     */
    private OnReadMoreListener onReadMoreListener = new DefaultReadMoreListener();
    /**
     * resizeText clears this only when the text is non-empty and the width is positive.
     */
    private boolean needResizeText = false;
    /**
     * Zero until setMaxLines is called; with zero, any non-empty text is replaced by an empty
     * string.
     */
    private int linesForReadMore;
    /**
     * When null, the current getText() is measured instead, which after a truncation is the
     * shortened text.
     */
    private CharSequence originalString;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (ellipsis == null) {
            ellipsis = "... " + getResources().getString(R.string.view_more);
        }
    }

    public void setOriginalString(CharSequence charSequence){
        originalString = charSequence;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // This also fires for resizeText's own setText calls; resizeText clears the flag
        // afterwards, so a layout does not trigger a second pass.
        needResizeText = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needResizeText = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needResizeText) {
            // Limits cover only the content area, inside the compound paddings.
            int widthLimit = right - left - getCompoundPaddingStart() - getCompoundPaddingEnd();
            int heightLimit = bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // The max-lines value doubles as the truncation threshold; setting the original text again
        // triggers a new check against it.
        linesForReadMore = maxLines;
        //Force the ReadMore check to be run here
        needResizeText = true;
        if (originalString != null){
            setText(originalString);
        }
    }

    private TouchableSpan[] getSpans() {
        if (getText() instanceof Spannable) {
            Spannable spannable = (Spannable) getText();
            return spannable.getSpans(0, spannable.length(), TouchableSpan.class);
        }
        return new TouchableSpan[0];
    }

    /**
     * Assumes the current text is Spannable and the span is attached to it.
     */
    private Point getSpanPosition(TouchableSpan span) {
        Spannable spannable = (Spannable) getText();
        return new Point(spannable.getSpanStart(span), spannable.getSpanEnd(span));
    }

    /**
     * Apply accordingly linked clickable spans (if any) except to the newly added part
     */
    private void applyPreviousSpans(SpannableStringBuilder spannableStringBuilder) {
        // Reads spans from the same source resizeText measured, because the truncated builder is
        // made by String concatenation, which drops all spans.
        CharSequence source = originalString == null ? getText() : originalString;
        Spanned spanned = source instanceof Spanned ? (Spanned) source : null;
        TouchableSpan[] touchableSpans = spanned == null ? null : spanned.getSpans(0, spanned.length(), TouchableSpan.class);
        if (touchableSpans != null) {
            for (TouchableSpan span : touchableSpans) {
                Point clickableSpanPosition = new Point(spanned.getSpanStart(span), spanned.getSpanEnd(span));
                // Only spans that end before the added ellipsis are copied, so none spill into the
                // "view more" part; positions come from the measured text and are reused as they
                // are.
                if (spannableStringBuilder.length() - ellipsis.length() >= clickableSpanPosition.y) {
                    spannableStringBuilder.setSpan(span, clickableSpanPosition.x, clickableSpanPosition.y, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
    }

    public void resizeText(int width, int height) {
        // A negative width, as before layout is complete, falls back to the screen width.
        width = width < 0 ? DimenUtils.getScreenWidth() : width;
        CharSequence text = originalString == null ? getText() : originalString;
        // Empty text or zero width leaves the text and the flag unchanged.
        if (!TextUtils.isEmpty(text) && width > 0) {
            TransformationMethod transformationMethod = getTransformationMethod();
            if (transformationMethod != null) {
                // Measures the transformed text so the line breaks match what is actually drawn.
                text = transformationMethod.getTransformation(text, this);
            }
            TextPaint paint = getPaint();
            // Only the line count is used here; the layout below is built again without font
            // padding to find line bounds.
            int linesCountForCurrentText = getTextLines(text, paint, width, getTextSize());
            if (linesCountForCurrentText > linesForReadMore) {
                TextPaint workPaint = new TextPaint(paint);
                StaticLayout layout = new StaticLayout(text, workPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // Index of the last line allowed to stay visible.
                int lineIndex = linesForReadMore - 1;
                if (lineIndex >= 0) {
                    int lineStart = layout.getLineStart(lineIndex);
                    int lineEnd = layout.getLineEnd(lineIndex);
                    float lineWidth = layout.getLineWidth(lineIndex);
                    float ellipseWidth = paint.measureText(ellipsis);

                    // shorten the last visible line until the ellipsis fits
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(text.subSequence(lineStart, --lineEnd + 1).toString());
                        if (lineEnd + 1 == lineStart) {
                            // prevent infinite loop
                            break;
                        }
                    }
                    // The pre-decrement removes one more character before the ellipsis, so the
                    // kept prefix ends one index before where the loop stopped.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text.subSequence(0, --lineEnd) + ellipsis);
                    // apply previous clickable spans
                    applyPreviousSpans(spannableStringBuilder);
                    Link readMoreClickableLink = new Link("app://read-more");
                    readMoreClickableLink.underlined = false;
                    readMoreClickableLink.textColor = 0xFFC5C5CC;
                    readMoreClickableLink.clickListener = clicked -> onReadMoreListener.onReadMore();
                    // The span starts 4 characters into the ellipsis, skipping "... ", so only the
                    // label is clickable; it uses a fixed ARGB colour without underline.
                    spannableStringBuilder.setSpan(new TouchableSpan(getContext(), readMoreClickableLink),
                            spannableStringBuilder.length() - ellipsis.length() + 4,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    setText(spannableStringBuilder);
                } else {
                    // Reached when the line limit is zero or negative.
                    setText("");
                }

            } else if (originalString != null) {
                // Text fits now, so any earlier truncation is undone by restoring the full text.
                setText(originalString);
            }
            // Cleared after setText, overriding the value its onTextChanged just set.
            needResizeText = false;
        }
    }

    private int getTextLines(CharSequence text, TextPaint paint, int width, float textSize) {
        TextPaint workPaint = new TextPaint(paint);
        workPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, workPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    public boolean hasFocusable(){
        return false;
    }

    public interface OnReadMoreListener {
        void onReadMore();
    }

    private final class DefaultReadMoreListener implements OnReadMoreListener {

        @Override
        public void onReadMore() {
            // With an unlimited line count, the text always fits, so resizeText restores the full
            // original.
            setMaxLines(Integer.MAX_VALUE);
        }
    }
}
