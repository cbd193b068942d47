/*
 * A text view that shows a whole number and animates changes to it like an odometer. For the first
 * half of the animation the changing digits slide out vertically, and for the second half the new
 * digits slide in. animateTo compares the shown text with the target to choose the direction, then
 * starts an OffsetAnimation. On every frame that animation sets spans that shift the baseline of
 * the changing characters by an amount scaled to the view's height. Zero is shown as empty text.
 */
package com.evverel.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class OdometerTextView extends AppCompatTextView {

    public OdometerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OdometerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The roll defaults to upward and becomes downward only when the current text parses as an int
     * greater than or equal to the target. Empty or non-numeric text, including the empty text
     * shown for zero, keeps the default.
     */
    public void animateTo(int number) {
        boolean increase = true;

        try {
            int currentNumber = extractNumber();

            if (currentNumber >= number) increase = false;
        } catch (NumberFormatException ignore) {
        }

        OffsetAnimation offsetAnimation = new OffsetAnimation(this,
                getText().toString(), convertToString(number), increase);

        startAnimation(offsetAnimation);
    }

    public void setNumber(int number) {
        setText(convertToString(number));
    }

    private String convertToString(int number) {
        // Zero becomes the empty string. Any other value goes through String.valueOf on the boxed
        // result, so 42 gives "42".
        return String.valueOf(number == 0 ? "" : number);
    }

    private int extractNumber() throws NumberFormatException {
        // Throws NumberFormatException on empty text, so a displayed zero cannot be parsed back.
        return Integer.parseInt(getText().toString());
    }

    /**
     * Span that moves its characters vertically by setting the paint's baselineShift, where a
     * negative value raises the text. Only the draw state is overridden, so the shift affects
     * drawing and not measurement.
     */
    private static final class OffsetSpan extends StyleSpan {

        private final int baselineShift;

        public OffsetSpan(int baselineShift) {
            super(Typeface.NORMAL);
            this.baselineShift = baselineShift;
        }

        @Override
        public void updateDrawState(final TextPaint textPaint) {
            textPaint.baselineShift = baselineShift;
        }
    }

    /**
     * A 400 ms animation that swaps the view's text from the old string to the new one halfway
     * through, offsetting the changing characters as it goes.
     */
    private static final class OffsetAnimation extends Animation {

        private final SpannableString from;
        private final SpannableString to;

        private final AppCompatTextView textView;

        private final boolean increase;
        /**
         * Read once at construction. If the view has not been laid out yet, this is 0 and nothing
         * moves.
         */
        private final int textViewHeight;
        /**
         * Holds the 1-based end positions of characters that differ between from and to. It is
         * filled only when both strings have the same length.
         */
        private final List<Integer> animatedIndexes;
        private final boolean animateAll;

        public OffsetAnimation(
                final AppCompatTextView textView,
                final String from,
                final String to,
                final boolean increase) {

            this.textView = textView;
            this.from = new SpannableString(from);
            this.to = new SpannableString(to);
            this.increase = increase;

            textViewHeight = textView.getHeight();

            setDuration(400L);

            int length = from.length();

            // With equal lengths only the differing positions animate. For example, "129" to "130"
            // records end positions 3 and then 2, so the leading "1" stays still. Different
            // lengths, such as "99" to "100" or any change to empty, animate every character.
            if (length == to.length()) {
                animatedIndexes = new ArrayList<>();

                while (length > 0) {
                    String origin = from.substring(length - 1, length);
                    String after = to.substring(length - 1, length);

                    if (!origin.equals(after)) {
                        animatedIndexes.add(length);
                    }

                    length--;
                }

                animateAll = false;
            } else {
                animatedIndexes = null;
                animateAll = true;
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            SpannableString toSpannable;
            float progress;

            // The first half shows the old text and the second half the new. Progress restarts
            // from 0 to 1 within each half, so an interpolatedTime of 0.75 gives a progress of 0.5
            // on the new text.
            if (interpolatedTime <= .5) {
                toSpannable = from;
                progress = interpolatedTime / 0.5f;
            } else {
                progress = (interpolatedTime - 0.5f) / 0.5f;
                toSpannable = to;
            }

            // Despite its name, textSize holds the baseline offset in pixels.
            int textSize = calculateBaseline(interpolatedTime, progress);

            setSpans(toSpannable, textSize);

            textView.setText(toSpannable);
        }

        /**
         * With animateAll, each character of the string currently shown gets a span, and that
         * string may differ in length from the other one. Otherwise each recorded end position i
         * covers the character at index i-1.
         */
        private void setSpans(final SpannableString toSpannable, final int textSize) {
            if (animateAll) {
                int length = toSpannable.length();

                while (length > 0) {
                    OffsetSpan offsetSpan = new OffsetSpan(textSize);
                    toSpannable.setSpan(offsetSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    length--;
                }
            } else {
                for (int i : animatedIndexes) {
                    OffsetSpan offsetSpan = new OffsetSpan(textSize);
                    toSpannable.setSpan(offsetSpan, i - 1, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * When increasing, the old text rises from 0 to -height, then the new text comes up from
         * +height to 0. For example, a height of 100 at time 0.75 gives progress 0.5, so the
         * offset is 100 - 50 = 50. Decreasing mirrors this: the old text drops to +height and the
         * new text comes down from -height to 0.
         */
        private int calculateBaseline(float interpolatedTime, float progress) {
            int offset = 0;

            if (increase) {
                if (interpolatedTime <= .5) {
                    offset = (int) (-textViewHeight * progress);
                } else {
                    offset = (int) (textViewHeight - (textViewHeight * progress));
                }
            } else {
                if (interpolatedTime <= .5) {
                    offset = (int) (textViewHeight * progress);
                } else {
                    offset = (int) (-textViewHeight + (textViewHeight * progress));
                }
            }

            return offset;
        }
    }
}
