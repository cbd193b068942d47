package com.evverel.core.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose link spans take taps while a touch anywhere else passes on to the parent, so a
 * list item holding it stays clickable.
 */
public class LinkConsumableTextView extends AppCompatTextView {

    public LinkConsumableTextView(Context context) {
        super(context);
    }

    public LinkConsumableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkConsumableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean handled = super.onTouchEvent(event);
        return handled && isOverLink(event);
    }

    private boolean isOverLink(MotionEvent event) {
        final CharSequence text = getText();
        final Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return false;
        }
        final int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        final int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        final int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        final int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) text).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
