/*
 * Clickable text span that draws without an underline, in a fixed color and at a size taken from
 * DimenUtils, and reports clicks to an OnReadMoreListener.
 */
package com.evverel.core.view.readmore;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import com.evverel.util.DimenUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.TouchableSpan;

@SuppressWarnings("NullableProblems")
class ReadMoreSpan extends TouchableSpan {

    private static final int BLUISH_COLOR = 0xffC5C5CC;
    private final ReadMoreTextView.OnReadMoreListener readMoreListener;

    ReadMoreSpan(Context context, ReadMoreTextView.OnReadMoreListener readMoreListener) {
        super(context, new Link("app://read-more"));
        this.readMoreListener = readMoreListener;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Super runs first, so the underline, color and size set below replace whatever it
        // applied.
        super.updateDrawState(paint);

        paint.setUnderlineText(false);
        paint.setColor(BLUISH_COLOR);
        paint.setTextSize(DimenUtils.spToPixels(14L));
    }

    @Override
    public void onClick(View widget) {
        // The listener is used as given, so a span built with a null one throws
        // NullPointerException when clicked.
        readMoreListener.onReadMore();
    }
}
