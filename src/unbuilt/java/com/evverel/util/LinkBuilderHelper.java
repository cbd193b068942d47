/*
 * Turns plain text into clickable spans with the klinker LinkBuilder. @mentions open a user
 * profile, web addresses open a URL or a YouTube video, and an optional author name can be
 * appended and linked to that author's profile. One shared instance holds the link color, font
 * style and underline flag, and every getInstance call overwrites them, so links built afterwards
 * use whatever the last caller set. The methods that take a TextView build the spanned text, set
 * it back on the view and install CustomTouchableMovementMethod so the spans receive taps.
 */
package com.evverel.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannedString;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.OpenSingleYoutubeVideoAction;
import com.evverel.core.adapter.clickactions.OpenUrlAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.util.url.UrlUtilities;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.regex.Pattern;

public class LinkBuilderHelper {

    private static final Pattern USERNAME_PATTERN = Pattern.compile("\\B(@[a-z][a-z0-9_]{2,}\\b(?!@))", Pattern.CASE_INSENSITIVE);
    private static final Pattern URL_PATTERN = Pattern.compile("(https?:\\/\\/(?:www\\.|(?!www))[^\\s\\.]+\\.[^\\s]{2,}|www\\.[^\\s]+\\.[^\\s]{2,})", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by every caller, so a style change made through one getInstance call also affects
     * anyone still holding the instance.
     */
    private static LinkBuilderHelper instance;

    /**
     * Treated as a color resource id, because getCurrentColor and getUserNameLink resolve it
     * through ContextCompat.getColor.
     */
    private int color;
    private TypefaceUtils.FontStyle fontStyle;
    private boolean underlined;

    public static LinkBuilderHelper getInstance() {
        int colorForCurrentTheme = ThemeUtils.getInstance().getColorForCurrentTheme();
        return getInstance(colorForCurrentTheme, TypefaceUtils.FontStyle.NORMAL);
    }

    public static LinkBuilderHelper getInstance(int color, TypefaceUtils.FontStyle fontStyle) {
        return getInstance(color, fontStyle, false);
    }

    /**
     * Creates the instance on first use and afterwards only rewrites its style fields, so the
     * returned object is always the same one.
     */
    public static LinkBuilderHelper getInstance(int color, TypefaceUtils.FontStyle fontStyle, boolean isUnderlined) {
        if (instance == null) {
            instance = new LinkBuilderHelper(color, fontStyle, isUnderlined);
        } else {
            instance.color = color;
            instance.fontStyle = fontStyle;
            instance.underlined = isUnderlined;
        }

        return instance;
    }

    private LinkBuilderHelper(int color, TypefaceUtils.FontStyle fontStyle, boolean isUnderlined) {
        this.color = color;
        this.fontStyle = fontStyle;
        this.underlined = isUnderlined;
    }

    /**
     * Replaces the view's text with a spanned copy carrying the given links. Any styling already
     * on the text is lost, because it is read back through toString().
     */
    public <T extends AppCompatTextView> void applyLinks(T textView, final Link.OnClickListener listener, Link... links) {
        String textViewText = textView.getText().toString();
        CharSequence linkText = applyLinks(textView.getContext(), textViewText, listener, links);
        textView.setText(linkText);

        CustomTouchableMovementMethod movementMethod = CustomTouchableMovementMethod.getInstance();
        textView.setMovementMethod(movementMethod);
    }

    /**
     * Links are applied first, and the count prefix is added afterwards, so the "(n) " text is
     * never scanned for mentions or URLs.
     */
    public void applyUrlsAndMentionsInbox(AppCompatTextView contentView, int unseenCount) {
        applyUrlsAndMentions(contentView);
        addStyledNumber(contentView, unseenCount);
    }

    /**
     * Reads the current, already spanned text, clears the view, and appends the prefix and then
     * the original content, so existing spans survive.
     */
    private void addStyledNumber(AppCompatTextView notificationExcerptTextView, int unseenCount) {
        CharSequence content = notificationExcerptTextView.getText();
        notificationExcerptTextView.setText("");
        // Only counts above one get a prefix: 3 produces a silver "(3) " in front of the text,
        // while 0 or 1 leaves the text unchanged.
        if (unseenCount > 1) {
            notificationExcerptTextView.append(getStyledString("(" + unseenCount + ") ", notificationExcerptTextView.getContext()));
        }
        notificationExcerptTextView.append(content);
    }

    public void applyUrlsAndMentions(AppCompatTextView textView) {
        String textViewText = textView.getText().toString();
        CharSequence linkText = applyUrlsAndMentions(textView.getContext(), textViewText);
        textView.setText(linkText);
        CustomTouchableMovementMethod movementMethod = CustomTouchableMovementMethod.getInstance();
        textView.setMovementMethod(movementMethod);
    }

    public void applyUrlsAndMentions(AppCompatTextView textView, String textViewText) {
        CharSequence linkText = applyUrlsAndMentions(textView.getContext(), textViewText);
        textView.setText(linkText);
        CustomTouchableMovementMethod movementMethod = CustomTouchableMovementMethod.getInstance();
        textView.setMovementMethod(movementMethod);
    }

    public void appendAuthorName(AppCompatTextView textView, String authorName, String authorId) {
        CharSequence textViewText = textView.getText();
        CharSequence linkText = appendAuthorName(textView.getContext(), textViewText, authorName, authorId);
        textView.setText(linkText);
        CustomTouchableMovementMethod movementMethod = CustomTouchableMovementMethod.getInstance();
        textView.setMovementMethod(movementMethod);
    }

    private CharSequence appendAuthorName(Context context, CharSequence content, String authorName, String authorId) {
        Link userNameLink =
                getUserNameLink(context, authorName, authorId)
                        .setTextColor(ContextCompat.getColor(context, R.color.coolGrey));

        // The author name is given its own small LinkBuilder so that only the appended name
        // becomes a link, not matching text inside the content.
        return TextUtils.concat(content, " ", LinkBuilder.from(context, authorName)
                .addLink(userNameLink)
                .build());
    }

    private SpannedString getStyledString(String text, Context context) {
        return TypefaceUtils.getSpannedString(text, ContextCompat.getColor(context, R.color.silver));
    }

    /**
     * Uses a single space as the separator and coolGrey as the author link color.
     */
    public CharSequence applyUrlsMentionsAndAuthorName(Context context, String content, String rubric, String authorId) {
        return applyUrlsMentionsAndAuthorName(context, content, rubric, authorId, " ", R.color.coolGrey);
    }

    /**
     * Appends the separator and author name to the content as plain text, then links every match
     * of that literal name. If either the name or the id is empty, only mentions and URLs are
     * linked.
     */
    public CharSequence applyUrlsMentionsAndAuthorName(Context context, String content, String authorName, String authorId, String separator, int color) {
        Link link = null;
        if (!TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(authorId)) {
            link = getUserNameLink(context, authorName, authorId).setTextColor(ContextCompat.getColor(context, color));
            content = TextUtils.concat(content, separator, authorName).toString();
        }

        return applyUrlsAndMentions(context, content, link);
    }

    /**
     * Mention and URL links are always added, and the author link only when one is supplied.
     */
    private CharSequence applyUrlsAndMentions(Context context, String text, Link rubricLink) {
        LinkBuilder linkBuilder = LinkBuilder
                .from(context, text)
                .addLink(getUserMentionLink(context))
                .addLink(getUrlLink(context));

        if (rubricLink != null) {
            linkBuilder.addLink(rubricLink);
        }

        CharSequence build = linkBuilder.build();
        // Falls back to the unstyled text when the builder returns null.
        return build == null ? text : build;
    }

    public CharSequence applyUrlsAndMentions(Context context, String content) {
        return applyUrlsAndMentions(context, content, null);
    }

    /**
     * A non-null listener replaces the click listener on every passed Link, which mutates the
     * caller's Link objects.
     */
    public CharSequence applyLinks(Context context, String text, final Link.OnClickListener listener, Link... links) {
        LinkBuilder builder = LinkBuilder.from(context, text);

        for (Link link : links) {
            if (listener != null) {
                link.setOnClickListener(listener);
            }

            builder.addLink(link);
        }

        CharSequence build = builder.build();
        return build == null ? text : build;
    }

    public Link getLink(final Context context, String link) {
        return applyCommonLinkStyles(new Link(link), getCurrentColor(context), getCurrentTypeface());
    }

    public Link getLink(final Context context, Pattern pattern) {
        return applyCommonLinkStyles(new Link(pattern), getCurrentColor(context), getCurrentTypeface());
    }

    /**
     * Applies the current color, typeface and underline flag to a pattern link or a literal link.
     */
    private Link applyCommonLinkStyles(Link link, int color, Typeface typeface) {
        return link.setTextColor(color)
                .setTypeface(typeface)
                .setUnderlined(underlined);
    }

    private int getCurrentColor(Context context) {
        return ContextCompat.getColor(context, color);
    }

    /**
     * Only BOLD maps to the bold typeface, and every other style uses the default one.
     */
    private Typeface getCurrentTypeface() {
        return fontStyle == TypefaceUtils.FontStyle.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    private Link getUserMentionLink(final Context context) {
        return getLink(context, USERNAME_PATTERN).setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Drops the leading '@' and lowercases the rest, so "@Ann" reaches openProfile as
                // "ann".
                String userName = clickedText.substring(1);
                openProfile(context, userName.toLowerCase());
            }
        });
    }

    /**
     * A tapped URL is given an http prefix when needed and sanitized before it is opened.
     */
    private Link getUrlLink(final Context context) {
        return getLink(context, URL_PATTERN).setOnClickListener(url -> {
            // Thread URIs are ignored, so tapping one does nothing.
            if (isAllowedAction(url)) {
                String formattedUrl = UrlUtilities.sanitizeUrl(UrlUtilities.addHttpPrefixIfRequired(url));
                openUrl(context, formattedUrl);
            }
        });
    }

    private boolean isAllowedAction(String uri) {
        return !UrlUtilities.isThreadUri(Uri.parse(uri));
    }

    /**
     * Always uses the default typeface whatever the font style. Callers then override the text
     * color that is set here.
     */
    private Link getUserNameLink(final Context context, final String userName, final String userId) {
        return new Link(userName)
                .setTextColor(ContextCompat.getColor(context, color))
                .setTypeface(Typeface.DEFAULT)
                .setUnderlined(underlined)
                .setOnClickListener(clickedText -> openProfile(context, userId));
    }

    private void openProfile(Context context, String userId) {
        new OpenUserProfileAction(userId).execute(context);
    }

    private void openUrl(Context context, String url) {
        if (isYoutubeUrl(url)) {
            new OpenSingleYoutubeVideoAction(url).execute(context);
        } else {
            new OpenUrlAction(url).execute(context);
        }
    }

    public boolean isYoutubeUrl(String url) {
        return new YoutubeLinkDetector().isYoutubeUrl(url);
    }
}
