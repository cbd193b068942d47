/*
 * Turns touches on a TextView's spannable text into taps and long presses on TouchableBaseSpan
 * objects. A press finds the span under the finger, marks it touched, selects its text and
 * schedules a check 500 ms later. Releasing first calls onClick, while the delayed check calls
 * onLongClick if the same press is still held. Moving onto other text, or any other action, drops
 * the pressed span and clears the selection.
 */
package com.evverel.util.links;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.klinker.android.link_builder.TouchableBaseSpan;

public class CustomTouchableMovementMethod extends LinkMovementMethod {
    /**
     * Static, so every instance shares it; the delayed long-press check reads it to see whether a
     * press is still live.
     */
    public static boolean touched;
    private static CustomTouchableMovementMethod sInstance;
    private TouchableBaseSpan mPressedSpan;
    /**
     * Each press stores its down time here, so a check left over from an earlier press will not
     * fire during a later one.
     */
    private long mPressDownTime;

    public TouchableBaseSpan getPressedSpan() {
        return mPressedSpan;
    }

    public boolean onTouchEvent(final TextView widget, final Spannable buffer, MotionEvent event) {
        // Actions 0, 2 and 1 are the MotionEvent down, move and up actions.
        if (event.getAction() == 0) {
            TouchableBaseSpan getPressedSpan = getPressedSpan(widget, buffer, event);
            this.mPressedSpan = getPressedSpan;
            if (getPressedSpan != null) {
                this.mPressedSpan.setTouched(true);
                touched = true;
                final long downTime = event.getDownTime();
                this.mPressDownTime = downTime;
                // A Handler built with no looper posts to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The long press fires only if nothing reset the flag, a span is still
                        // pressed, and the stored down time still matches this press's down time.
                        if (CustomTouchableMovementMethod.touched && CustomTouchableMovementMethod.this.mPressedSpan != null && CustomTouchableMovementMethod.this.mPressDownTime == downTime) {
                            if (widget.isHapticFeedbackEnabled()) {
                                widget.setHapticFeedbackEnabled(true);
                            }
                            widget.performHapticFeedback(0);
                            CustomTouchableMovementMethod.this.mPressedSpan.onLongClick(widget);
                            CustomTouchableMovementMethod.this.mPressedSpan.setTouched(false);
                            // Clearing the span makes the following up event skip onClick, so a
                            // long press never also counts as a tap.
                            CustomTouchableMovementMethod.this.mPressedSpan = null;
                            Selection.removeSelection(buffer);
                        }
                    }
                }, 500);
                // Selecting the span's range highlights the pressed link while the finger is down.
                Selection.setSelection(buffer, buffer.getSpanStart(this.mPressedSpan), buffer.getSpanEnd(this.mPressedSpan));
            }
        } else if (event.getAction() == 2) {
            TouchableBaseSpan currentPressedSpan = getPressedSpan(widget, buffer, event);
            // Moving within the same span keeps the press; moving to another span or to plain text
            // cancels it.
            if (!(this.mPressedSpan == null || currentPressedSpan == this.mPressedSpan)) {
                this.mPressedSpan.setTouched(false);
                this.mPressedSpan = null;
                touched = false;
                Selection.removeSelection(buffer);
            }
        } else if (event.getAction() == 1) {
            TouchableBaseSpan touchableBaseSpan = this.mPressedSpan;
            if (touchableBaseSpan != null) {
                touchableBaseSpan.onClick(widget);
                this.mPressedSpan.setTouched(false);
                touched = false;
                this.mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            TouchableBaseSpan touchableBaseSpan2 = this.mPressedSpan;
            if (touchableBaseSpan2 != null) {
                touchableBaseSpan2.setTouched(false);
                touched = false;
                // The superclass only sees this event while a span was pressed.
                super.onTouchEvent(widget, buffer, event);
            }
            this.mPressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Returning true claims every event, including touches that hit no span.
        return true;
    }

    private TouchableBaseSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Padding is subtracted and scroll added to move view coordinates into layout coordinates,
        // e.g. x 120 with start padding 20 and no scroll gives 100.
        int x2 = x - widget.getTotalPaddingStart();
        int y2 = y - widget.getTotalPaddingTop();
        int x3 = x2 + widget.getScrollX();
        int y3 = y2 + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y3);
        int off;
        try {
            off = layout.getOffsetForHorizontal(line, (float) x3);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        int lineEndNotInc = layout.getLineEnd(line);
        // Touches at the very end of a line do not count as a span press
        if (!(off == lineEndNotInc || off == lineEndNotInc - 1)) {
            // A zero-length range returns the spans covering that offset, and the first entry in
            // the array is used.
            TouchableBaseSpan[] link = buffer.getSpans(off, off, TouchableBaseSpan.class);
            if (link.length > 0) {
                return link[0];
            }
            return null;
        }
        return null;
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomTouchableMovementMethod();
        }
        return sInstance;
    }
}
