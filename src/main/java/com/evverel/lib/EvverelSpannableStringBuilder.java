/*
 * Turns plain text into clickable spans: @usernames open a profile and URLs open a browser.
 * getSpannableString does the pattern matching, and addNameToTextView appends a styled, linked
 * author name to that linked text. EvverelMovementMethod routes taps on a TextView to those spans,
 * to a swipe listener, or to a fallback click handler.
 */
package com.evverel.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evverel.EvverelBaseActivity;
import com.evverel.lib.customfonts.RobotoUtil;
import com.evverel.lib.model.UserDetails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvverelSpannableStringBuilder {

    private static final Pattern USERNAME_PATTERN = Pattern.compile("\\B(@[a-z][a-z0-9_]{2,}\\b(?!@))", Pattern.CASE_INSENSITIVE);

    private static final Pattern URL_PATTERN = Pattern.compile("\\b(?:(?:https?|ftp|file):\\/\\/|www\\.|ftp\\.)[-A-Z0-9+&@#\\/%=~_|$?!:,.]*[A-Z0-9+&@#\\/%=~_|$]", Pattern.CASE_INSENSITIVE);


    private EvverelSpannableStringBuilder() {

    }

    public static SpannableString getSpannableString(String someString) {
        SpannableString spannableString = new SpannableString(someString);

        // username
        Matcher usernameMatcher = USERNAME_PATTERN.matcher(someString);
        while (usernameMatcher.find()) {
            // The leading @ is stripped, so the span carries only the uid.
            String uid = usernameMatcher.group(1).substring(1);
            int spanEnd = usernameMatcher.end(1);
            int spanStart = usernameMatcher.start(1);
            spannableString.setSpan(new UserIdClickableSpan(uid), spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // urls
        Matcher urlMatcher = URL_PATTERN.matcher(someString);
        while (urlMatcher.find()) {
            String url = urlMatcher.group();
            spannableString.setSpan(new UrlClickableSpan(url), urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * The cast throws ClassCastException unless the view's context is an EvverelBaseActivity, so
     * these spans only work in views hosted directly by one.
     */
    static EvverelBaseActivity getEvverelBaseActivity(View view) {
        return (EvverelBaseActivity) view.getContext();
    }

    public static class UserIdClickableSpan extends ClickableSpan {

        final String userId;

        public UserIdClickableSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            EvverelBaseActivity activity = EvverelSpannableStringBuilder.getEvverelBaseActivity(view);
            activity.openProfile(new UserDetails(userId));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    static class UrlClickableSpan extends ClickableSpan {

        final String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            try {
                openUrl(url, view.getContext());
            } catch (ActivityNotFoundException exception) {
                try {
                    openUrl("http://" + url, view.getContext());
                } catch (ActivityNotFoundException exception2) {
                }
            }
        }

        private void openUrl(String url, Context context) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public static class EvverelMovementMethod extends LinkMovementMethod {

        /**
         * Horizontal distance in pixels from the down event at which a gesture counts as a swipe.
         */
        private static final int MIN_SWIPE_DISTANCE = 50;
        private float mActionDown = 0;

        final View.OnClickListener defaultClickHandler;
        final View.OnTouchListener touchListener;

        public EvverelMovementMethod(View.OnClickListener defaultClickHandler) {
            this.defaultClickHandler = defaultClickHandler;
            this.touchListener = null;
        }

        public EvverelMovementMethod(View.OnClickListener defaultClickHandler, View.OnTouchListener touchListener) {
            this.defaultClickHandler = defaultClickHandler;
            this.touchListener = touchListener;
        }

        /**
         * Without a touch listener, a swipe is reported as not handled.
         */
        private boolean performSwipe(View view, MotionEvent event) {
            if (touchListener != null) {
                return touchListener.onTouch(view, event);
            }

            return false;
        }

        private boolean performClick(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, then finds the character offset under it.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // Only the first span found at that offset receives the click.
                link[0].onClick(widget);
            } else {

                Selection.removeSelection(buffer);

                // Taps on plain text go to the default handler on the up event; otherwise
                // LinkMovementMethod handles them.
                if (defaultClickHandler == null || action != MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(widget, buffer, event);
                }

                defaultClickHandler.onClick(widget);
            }

            return true;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            // mActionDown keeps the X of the last down event. Down at 100 and up at 160 is a move
            // of 60, which is at least 50, so the up counts as a swipe. Up at 130 is a move of 30
            // and becomes a click.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActionDown = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - mActionDown) >= MIN_SWIPE_DISTANCE) {
                        return performSwipe(widget, event);
                    }

                    return performClick(widget, buffer, event);

                case MotionEvent.ACTION_MOVE:
                    // Moves past the threshold are forwarded to the touch listener, and they still
                    // reach the base handling below.
                    if (Math.abs(event.getX() - mActionDown) >= MIN_SWIPE_DISTANCE) {
                        performSwipe(widget, event);
                    }
            }

            return super.onTouchEvent(widget, buffer, event);
        }

    }

    public static void addNameToTextView(final TextView textView, String text, UserDetails userDetails) {
        addNameToTextView(textView, text, userDetails.getUid(), userDetails.getFullName());
    }

    public static void addNameToTextView(final TextView textView, String text, String uid, String name) {

        // A null name gives an empty span that cannot be tapped; a null uid becomes an empty id.
        SpannableString nameSpannableString = new SpannableString(name != null ? name.trim() : "");
        UserIdClickableSpan nameLinkSpan = new UserIdClickableSpan(uid != null ? uid.trim() : "");
        nameSpannableString.setSpan(nameLinkSpan, 0, nameSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nameSpannableString.setSpan(getNameStyleSpan(textView.getContext()), 0, nameSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(TextUtils.concat(
                getSpannableString(text.trim()),
                " ", // space between text and name
                nameSpannableString,
                " " // trailing space after name
        ));
    }


    /**
     * One span object is cached and shared by every call, so its typeface comes from the first
     * context passed in.
     */
    static RelativeSizeSpan nameStyleSpan;

    static RelativeSizeSpan getNameStyleSpan(Context context) {
        if (nameStyleSpan == null) {
            nameStyleSpan = new NameStyleSpan(context);
        }
        return nameStyleSpan;
    }

    static class NameStyleSpan extends RelativeSizeSpan {
        Typeface typeface;

        public NameStyleSpan(Context context) {
            // A factor below 1 draws the name smaller than the text around it.
            super(0.85714287f);
            typeface = RobotoUtil.getRegular(context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setTypeface(typeface);
        }

    }
}
