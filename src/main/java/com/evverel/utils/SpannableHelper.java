/*
 * Turns plain text into clickable text for TextViews. Regular expressions find @mentions and URLs
 * and attach spans that open a user profile or an ACTION_VIEW intent. Given substrings can be
 * marked with spans that report back to an OnSpanClickListener, and an author name can be appended
 * as a profile link. The span classes set both the click behaviour and the look. Two touch
 * handlers, a touch listener and a LinkMovementMethod subclass, map a touch point to a character
 * offset and fire the first ClickableSpan there on ACTION_UP.
 */
package com.evverel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.UserProfileActivity;
import com.evverel.util.DimenUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.url.UrlUtilities;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for working with spannable String objects
 */
public final class SpannableHelper {
    private static final Pattern USERNAME_PATTERN = Pattern.compile("\\B(@[a-z][a-z0-9_]{2,}\\b(?!@))", Pattern.CASE_INSENSITIVE);

    private static final Pattern URL_PATTERN = Pattern.compile("\\b(?:(?:https?|ftp|file)://|www\\.|ftp\\.)[-A-Z0-9+&@#/%=~_|$?!:,.]*[A-Z0-9+&@#/%=~_|$]", Pattern.CASE_INSENSITIVE);


    public static SpannableString applyLinks(@NonNull Context context, @NonNull String input) {
        // Non-empty text gains a trailing space outside every span. Span offsets come from the
        // original input and match the same positions in the longer string. Empty input returns an
        // empty string with no spans.
        SpannableString result = new SpannableString
                (TextUtils.isEmpty(input) ? "" : input + " ");
        if (result.length() > 0) {
            applyUsernameMentionLinks(context, input, result);
            applyUrlLinks(context, input, result);
        }
        return result;
    }

    private static void applyUsernameMentionLinks(
            @NonNull Context context, @NonNull String input, @NonNull SpannableString result) {

        Matcher usernameMatcher = USERNAME_PATTERN.matcher(input);
        while (usernameMatcher.find()) {
            // group(1) starts with the @, so substring(1) removes it before lower-casing.
            String uid = usernameMatcher.group(1).substring(1).toLowerCase(Locale.ROOT);
            int spanEnd = usernameMatcher.end(1);
            int spanStart = usernameMatcher.start(1);
            result.setSpan(new UserMentionClickableSpan(context, uid), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applyUrlLinks(@NonNull Context context, @NonNull String input, @NonNull SpannableString result) {
        Matcher urlMatcher = URL_PATTERN.matcher(input);
        while (urlMatcher.find()) {
            String url = urlMatcher.group();
            // These spans are inclusive at the start, unlike the mention spans, so text inserted
            // right before a URL joins its span.
            result.setSpan(new UrlClickableSpan(context, url), urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Set spans to provided text view
     * @param textView - view to set spans
     * @param callback - listener for click event performed on span
     * @param spans - spans to set
     */
    public static void applySpans(TextView textView, OnSpanClickListener callback, String... spans) {
        // Each span string must occur in the view's text, and only its first occurrence is marked.
        // Spans already on the text are dropped, since only the plain string is reused.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = textView.getText().toString();
        SpannableString content = new SpannableString(text);
        for (String span : spans) {
            int start = text.indexOf(span);
            content.setSpan(new CustomClickableSpan(textView.getContext(), span, callback), start, start + span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(content);
    }

    /**
     * set spannable String to text view according to provided string schema.
     * @param schema - string schema
     */
    public static void applySpansOnSchema(TextView textView, String schema, final OnSpanClickListener callback, String... spans) {
        // The schema's placeholders are filled with the span strings themselves, so they appear in
        // the text that applySpans then searches, e.g. "Read %s and %s" with "Terms" and
        // "Privacy". The text must be set first because applySpans reads it back from the view.
        String content = String.format(schema, (Object[]) spans);
        textView.setText(content);
        applySpans(textView, callback, spans);
    }

    /**
     * Adds link click listener to provided textview.
     * @param textView - view to make clickable
     */
    public static void addLinksClickListener(TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                // Copies the view's text into a Spannable so its spans can be looked up by offset.
                Spannable spannableText = Spannable.Factory.getInstance().newSpannable(text);
                ClickableSpan[] link;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Moves the touch point into layout coordinates by removing padding and adding
                    // scroll, before the layout turns it into a line and a character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    link = spannableText.getSpans(off, off, ClickableSpan.class);

                    // DOWN and UP over a link are both consumed so the view does not also act on
                    // them, but only UP clicks. A miss returns false and leaves the touch to the
                    // view.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Attach clickable author name into TextView.
     * This will add also spans for username mentions and urls.
     * @param textView - view to take text and put span text to.
     * @param authorId - author identifier.
     * @param authorName - author name which will honor the link.
     */
    public static void attachClickableUsernameIntoTextView(TextView textView, String authorId, String authorName) {
        if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(authorName)) {
            String text = textView.getText().toString();
            SpannableString nameSpannableString = new SpannableString(authorName);
            UserAuthorClickableSpan nameLinkSpan = new UserAuthorClickableSpan(textView.getContext(), authorId);
            nameSpannableString.setSpan(nameLinkSpan, 0, nameSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // applyLinks already ends the text with a space, so "Nice shot" becomes "Nice shot",
            // two spaces, the linked name, then one space, with mentions and URLs linked. Nothing
            // changes when the id or name is empty.
            textView.setText(TextUtils.concat(SpannableHelper.applyLinks(textView.getContext(), text), " ", nameSpannableString, " "));
        }
    }

    /**
     * Attach clickable author name to the SpannableStringBuilder and set it into TextView.
     * @param textView - view to put span text to.
     * @param authorId - author identifier.
     * @param authorName - author name which will honor the link.
     */
    public static void attachClickableUsernameIntoTextView(TextView textView, SpannableStringBuilder builder, String authorId, String authorName) {
        if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(authorName)) {
            builder.append(" ");
            SpannableString nameSpannableString = new SpannableString(authorName);
            UserAuthorClickableSpan nameLinkSpan = new UserAuthorClickableSpan(textView.getContext(), authorId);
            nameSpannableString.setSpan(nameLinkSpan, 0, nameSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(nameSpannableString);
            builder.append(' ');
        }
        // Unlike the other overload, this sets the builder on the view and installs
        // LinkMovementMethod even when the id or name is empty.
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Custom click listener for span event.
     * Returns the name of the span clicked in case listener is implemented properly
     */
    public interface OnSpanClickListener {
        /**
         * Called on click on spannable span
         * @param span - name of clicked span
         */
        void onSpanClick(String span);
    }


    /**
     * Sends taps on a span to the first span at that offset. If a default handler was given, any
     * other ACTION_UP goes to it; everything else goes to LinkMovementMethod.
     */
    public static class MovementMethod extends LinkMovementMethod {
        final View.OnClickListener mDefaultClickHandler;

        public MovementMethod(View.OnClickListener defaultClickHandler) {
            mDefaultClickHandler = defaultClickHandler;
        }

        @Override
        public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
            boolean result = true;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    return true;
                } else {
                    // A miss clears any selection left in the buffer before falling through.
                    Selection.removeSelection(buffer);
                }
            }

            // Reached for a miss or for actions other than DOWN and UP. With a handler, an UP that
            // missed every link fires the handler and returns true without calling super.
            if (mDefaultClickHandler != null && action == MotionEvent.ACTION_UP) {
                mDefaultClickHandler.onClick(widget);
            } else {
                result = super.onTouchEvent(widget, buffer, event);
            }
            return result;
        }
    }

    /**
     * Opens its URL with an ACTION_VIEW intent; the URL is prepared once here through
     * addHttpPrefixIfRequired and sanitizeUrl. Clicks use the view's context, and the stored
     * context is used only for the colour.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        private final Context mContext;
        final String mUrlValue;

        public UrlClickableSpan(@NonNull Context context, @NonNull final String urlValue) {
            mContext = context;
            String prefixUrl = UrlUtilities.addHttpPrefixIfRequired(urlValue);
            mUrlValue = UrlUtilities.sanitizeUrl(prefixUrl);
        }
        @Override
        public void onClick(View view) {
            try {
                openUrl(mUrlValue, view.getContext());
            } catch (ActivityNotFoundException anf) {
                Logger.d("UrlClickableSpan", "Error opening link", anf);
            }
        }

        private void openUrl(String link, Context context) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mContext, R.color.pinkishOrange));
            ds.setUnderlineText(false);
        }
    }

    /**
     * On click, passes its own span string to the listener; it is drawn grey without underline.
     */
    private static class CustomClickableSpan extends ClickableSpan {

        private final Context mContext;
        private final String mClickedSpan;
        private final OnSpanClickListener mListener;

        public CustomClickableSpan(@NonNull Context context, @NonNull String span, @NonNull OnSpanClickListener listener) {
            mContext = context;
            mClickedSpan = span;
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onSpanClick(mClickedSpan);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mContext,R.color.coolGrey));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Custom UserId listener styled for author name.
     */
    public static class UserAuthorClickableSpan extends UserIdClickableSpan {

        public UserAuthorClickableSpan(Context context, String userId) {
            super(context, userId);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the base style without underline, then sets grey, normal weight and a fixed
            // 14sp size for the author name.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mContext, R.color.coolGrey));
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            ds.setTextSize(DimenUtils.spToPixels(mContext, 14L));
        }

    }

    /**
     * Custom UserId listener styled for username mentions.
     */
    public static class UserMentionClickableSpan extends UserIdClickableSpan {

        public UserMentionClickableSpan(Context context, String userId) {
            super(context, userId);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Mentions differ from the base style only in colour; size and typeface are left
            // unchanged.
            ds.setColor(ContextCompat.getColor(mContext, R.color.pinkishOrange));
        }
    }

    /**
     * Base span which opens the user profile on click.
     */
    public static class UserIdClickableSpan extends ClickableSpan {
        /**
         * Package-visible so subclasses can resolve colours; onClick uses the widget's context
         * instead.
         */
        final Context mContext;
        private final String mUserId;

        public UserIdClickableSpan(Context context, String userId) {
            mContext = context;
            mUserId = userId;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(widget.getContext(), UserProfileActivity.class);
            // Mention ids are lower-cased where they are matched, because mention matching is
            // case-insensitive, so "@Bob" and "@bob" open the same profile.
            intent.putExtra("user_id_extra", mUserId);
            widget.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
