package com.evverel.util.links;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannedString;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.clickactions.OpenSingleYoutubeVideoAction;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.TypefaceUtils.FontStyle;
import com.evverel.util.YoutubeLinkDetector;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.util.url.UrlUtilities;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.safedk.android.utils.Logger;

import java.util.regex.Pattern;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LinkBuilderHelper {

    private static final String URL_REGEX = "(https?:\\/\\/(?:www\\.|(?!www))[^\\s\\.]+\\.[^\\s]{2,}|www\\.[^\\s]+\\.[^\\s]{2,})";
    private static final String USERNAME_REGEX = "\\B(@[a-z][a-z0-9_]{2,}\\b(?!@))";
    /**
     * At least two non-space characters must follow "://" before the match counts as a deep link.
     */
    private static final String DEEP_LINK_REGEX = "(askfm?:\\/\\/[^\\s]{2,})";
    private static final Pattern USERNAME_PATTERN = Pattern.compile(LinkBuilderHelper.USERNAME_REGEX, Pattern.CASE_INSENSITIVE);
    private static final Pattern URL_PATTERN = Pattern.compile(LinkBuilderHelper.URL_REGEX, Pattern.CASE_INSENSITIVE);

    private static final Pattern DEEP_LINK_PATTERN = Pattern.compile(LinkBuilderHelper.DEEP_LINK_REGEX, Pattern.CASE_INSENSITIVE);
    private static LinkBuilderHelper instance;
    /**
     * Holds a color resource id, not a resolved color. It is resolved against a Context only when
     * a link is built.
     */
    private int color;
    private FontStyle fontStyle;
    private boolean underlined;

    /**
     * Resolved on first deep-link click, not when the helper is created.
     */
    private Lazy<DeepLinkResolver> deepLinkResolverLazy = KoinJavaComponent.inject(DeepLinkResolver.class);

    private LinkBuilderHelper(final int colorResourceId, final FontStyle fontStyle, final boolean isUnderlined) {
        this.color = colorResourceId;
        this.fontStyle = fontStyle;
        this.underlined = isUnderlined;
    }

    /**
     * @return LinkBuilderHelper with Theme.Color and NORMAL FontStyle attributes
     */
    public static LinkBuilderHelper getInstance() {
        // Every getInstance call overwrites the shared instance's color, style and underline. A
        // helper obtained earlier uses whatever settings the most recent call left.
        return LinkBuilderHelper.getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(), FontStyle.NORMAL);
    }

    /**
     * @param colorResId Resource id of color
     * @param fontStyle  required fontstyle
     * @return LinkBuilderHelper with required color resource id and fontstyle
     */
    public static LinkBuilderHelper getInstance(final int colorResId, final FontStyle fontStyle) {
        return LinkBuilderHelper.getInstance(colorResId, fontStyle, false);
    }

    /**
     * @param colorResourceId Resource id of color
     * @param fontStyle       required fontstyle
     * @param isUnderlined    required underline
     * @return LinkBuilderHelper with required color resource id, fontstyle and underline
     */
    public static LinkBuilderHelper getInstance(final int colorResourceId, final FontStyle fontStyle, final boolean isUnderlined) {
        // Single shared instance. The later branch reconfigures it rather than creating a new one,
        // so settings never stay per caller.
        if (instance == null) {
            instance = new LinkBuilderHelper(colorResourceId, fontStyle, isUnderlined);
        } else {
            instance.color = colorResourceId;
            instance.fontStyle = fontStyle;
            instance.underlined = isUnderlined;
        }
        return instance;
    }

    /**
     * The current text is read as a plain String, so any spans already on the view are replaced.
     */
    public <T extends AppCompatTextView> void applyLinks(@NonNull final T textView, final Link.OnClickListener listener, final Link... links) {
        final String initialText = textView.getText().toString();
        textView.setText(applyLinks(textView.getContext(), initialText, listener, links));
        // Without this movement method, taps would not reach the link spans.
        textView.setMovementMethod(CustomTouchableMovementMethod.getInstance());
    }

    public <T extends AppCompatTextView> void applyTermsLinksWhite(@NonNull final T textView, LocalStorage localStorage) {
        final String termsText = textView.getContext().getString(R.string.subscription_trial_terms);
        // This switches the shared instance to white bold, and that persists for later users of
        // getInstance.
        final LinkBuilderHelper helper = LinkBuilderHelper.getInstance(R.color.white, FontStyle.BOLD);
        final Link link = helper.getLink(textView.getContext(), termsText);
        // Clicks on the terms phrase open the localized terms page instead of any URL in the text.
        applyLinks(textView, v -> UrlPreviewActivity.openUrlInLanguage(textView.getContext(), R.string.preferenceTermsRedirectUrl, localStorage.getUserLanguage()), link);
    }

    public <T extends AppCompatTextView> void applyPrivacyPolicyLinksWhite(@NonNull final T textView, LocalStorage localStorage) {
        final String privacyText = textView.getContext().getString(R.string.subscription_privacy_policy_link);
        final LinkBuilderHelper helper = LinkBuilderHelper.getInstance(R.color.white, FontStyle.BOLD);
        final Link link = helper.getLink(textView.getContext(), privacyText);
        applyLinks(textView, v -> UrlPreviewActivity.openUrlInLanguage(textView.getContext(), R.string.preferencePrivacyRedirectUrl, localStorage.getUserLanguage()), link);
    }

    public void applyUrlsAndMentionsInbox(@NonNull final AppCompatTextView textView, final int unreadCount) {
        applyUrlsAndMentions(textView);
        addStyledNumber(textView, unreadCount);
    }

    /**
     * The silver "(n) " prefix is added only for counts above one. For example, 3 gives "(3)
     * Hello"; 0 or 1 leaves the text unchanged.
     */
    private void addStyledNumber(@NonNull final AppCompatTextView textView, final int number) {
        final CharSequence text = textView.getText();
        textView.setText("");
        if (number > 1) {
            final SpannedString spannedString = getStyledString("(" + number + ") ", textView.getContext());
            textView.append(spannedString);
        }
        textView.append(text);
    }

    public void applyUrlsAndMentions(@NonNull final AppCompatTextView textView) {
        final String initialText = textView.getText().toString();
        textView.setText(applyUrlsAndMentions(textView.getContext(), initialText));
        textView.setMovementMethod(CustomTouchableMovementMethod.getInstance());
    }

    public void applyUrlsAndMentions(@NonNull final AppCompatTextView textView, final String initialText) {
        textView.setText(applyUrlsAndMentions(textView.getContext(), initialText));
        textView.setMovementMethod(CustomTouchableMovementMethod.getInstance());
    }

    public void appendAuthorName(@NonNull final AppCompatTextView textView, @NonNull final String authorName, @NonNull final String authorId) {
        final CharSequence initialText = textView.getText();
        textView.setText(appendAuthorName(textView.getContext(), initialText, authorName, authorId));
        textView.setMovementMethod(CustomTouchableMovementMethod.getInstance());
    }

    private SpannedString getStyledString(final String string, final Context context) {
        final int color = ContextCompat.getColor(context, R.color.silver);
        return TypefaceUtils.getSpannedString(string, color);
    }

    /**
     * Apply url and mention and add author name at the end
     *
     * @param context    cannot be null, needed for context and creating a link
     * @param text       text to autolink, if empty, returns empty
     * @param authorName author name to link
     * @param authorId   author id
     */
    public CharSequence applyUrlsMentionsAndAuthorName(@NonNull final Context context, final String text,
                                                       @NonNull final String authorName, @NonNull final String authorId) {
        return applyUrlsMentionsAndAuthorName(context, text, authorName, authorId, " ", R.color.coolGrey);
    }

    /**
     * Apply url and mention, and add author name at the end
     *
     * @param context    cannot be null, needed for context and creating a link
     * @param text       text to autolink, if empty, returns empty
     * @param authorName author name to link
     * @param authorId   author id
     * @param delimerter string to be placed between text and author name
     * @param textColor  color to be applied to author name
     */
    public CharSequence applyUrlsMentionsAndAuthorName(@NonNull final Context context, final String text,
                                                       @NonNull final String authorName, @NonNull final String authorId,
                                                       @NonNull final String delimerter, @ColorRes final int textColor) {
        Link authorNameLink = null;
        String finalString = text;
        // The author is appended only when both name and id are non-empty. Otherwise only URLs and
        // mentions are linked. For example, "Hi", " " and "bob" give "Hi bob".
        if (!TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(authorId)) {
            authorNameLink = getUserNameLink(context, authorName, authorId);
            // Overrides the color from getUserNameLink with the caller's color resource.
            authorNameLink.setTextColor(ContextCompat.getColor(context, textColor));
            finalString = TextUtils.concat(text, delimerter, authorName).toString();
        }
        return applyUrlsAndMentions(context, finalString, authorNameLink);
    }

    /**
     * Apply url, mention and author link to text
     *
     * @param context    cannot be null
     * @param text       text to apply links, can't be null
     * @param authorLink optional link to authors
     */
    private CharSequence applyUrlsAndMentions(@NonNull final Context context, final String text, final Link authorLink) {
        CharSequence finalText = text;
        // Mentions, URLs and deep links are always linked. The author link is added only when
        // supplied.
        final LinkBuilder linkBuilder = LinkBuilder.from(context, text)
                .addLink(getUserMentionLink(context))
                .addLink(getUrlLink(context))
                .addLink(getDeepLink(context));
        if (authorLink != null) {
            linkBuilder.addLink(authorLink);
        }
        final CharSequence result = linkBuilder.build();
        // When the builder returns null, the unlinked text is returned as is.
        if (result != null) {
            finalText = result;
        }
        return finalText;
    }

    /**
     * Apply url and mention
     *
     * @param context cannot be null, needed for context and creating a link
     * @param text    text to autolink, if empty, returns empty
     */
    public CharSequence applyUrlsAndMentions(@NonNull final Context context, @NonNull final String text) {
        return applyUrlsAndMentions(context, text, null);
    }

    public CharSequence applyLinks(@NonNull final Context context, @NonNull final String text, final Link.OnClickListener listener, final Link... links) {
        final LinkBuilder linkBuilder = LinkBuilder.from(context, text);
        // An empty links array returns the text unchanged. A non-null listener replaces each
        // link's own click handler; a null one keeps them.
        for (final Link link : links) {
            if (listener != null) {
                link.setOnClickListener(listener);
            }
            linkBuilder.addLink(link);
        }
        final CharSequence result = linkBuilder.build();
        CharSequence finalText = text;
        if (result != null) {
            finalText = result;
        }
        return finalText;
    }


    /**
     * @param context    context cannot be null, needed for context and creating a link
     * @param text       text to append the author name to
     * @param authorName author name
     * @param authorId   author id
     * @return CharSequence with the linked author name appended
     */
    private CharSequence appendAuthorName(@NonNull final Context context, @NonNull final CharSequence text,
                                          @NonNull final String authorName, @NonNull final String authorId) {
        final Link authorNameLink = getUserNameLink(context, authorName, authorId);
        authorNameLink.setTextColor(ContextCompat.getColor(context, R.color.coolGrey));
        // The builder runs over the name alone, so only the appended name is linked. The existing
        // text keeps its spans through concat.
        final LinkBuilder authorNameBuilder = LinkBuilder.from(context, authorName)
                .addLink(authorNameLink);

        return TextUtils.concat(text, " ", authorNameBuilder.build());
    }

    /**
     * Creates Link object same as getLink(final Context context, final Pattern pattern) but using url text string instead of of Pattern
     *
     * @param context       context Context that is used in {@link ContextCompat#getColor(Context, int)}
     *                      to get color instances.
     * @param linkedUrlText link url text
     * @return Link object with colors linkedUrlText
     */
    public Link getLink(@NonNull final Context context, final String linkedUrlText) {
        return applyCommonLinkStyles(new Link(linkedUrlText), getCurrentColor(context), getCurrentTypeface());
    }

    /**
     * Creates Link object with colors linkedPattern
     *
     * @param context       context Context that is used in {@link ContextCompat#getColor(Context, int)}
     *                      to get color instances.
     * @param linkedPattern link regex pattern
     * @return Link object with colors linkedPattern
     */
    public Link getLink(@NonNull final Context context, final Pattern linkedPattern) {
        return applyCommonLinkStyles(new Link(linkedPattern), getCurrentColor(context), getCurrentTypeface());
    }

    private Link applyCommonLinkStyles(final Link link, final int linkColor, final Typeface typeface) {
        // The underline flag comes from the shared instance's current setting.
        return link.setTextColor(linkColor).setTypeface(typeface).setUnderlined(underlined);
    }

    private int getCurrentColor(final Context context) {
        return ContextCompat.getColor(context, color);
    }

    private Typeface getCurrentTypeface() {
        // Only BOLD maps to a bold face; every other style renders with the default typeface.
        return this.fontStyle == FontStyle.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    private Link getUserMentionLink(@NonNull final Context context) {
        return getLink(context, USERNAME_PATTERN).setOnClickListener(clickedText -> {
            // substring(1) drops the leading "@". Lowercasing matches the case-insensitive
            // pattern, so "@Bob_1" opens "bob_1".
            final String usernameSubstring = clickedText.substring(1);
            openProfile(context, usernameSubstring.toLowerCase());
        });
    }

    private Link getUrlLink(@NonNull final Context context) {
        return getLink(context, URL_PATTERN).setOnClickListener(clickedText -> {
            // Thread URIs do nothing on tap. Other URLs get an http prefix when missing and are
            // sanitized before opening.
            if (isAllowedAction(clickedText)) {
                final String correctlyFormedUrl = UrlUtilities.addHttpPrefixIfRequired(clickedText);
                final String cleanedUrl = UrlUtilities.sanitizeUrl(correctlyFormedUrl);
                openUrl(context, cleanedUrl);
            }
        });
    }

    private Link getDeepLink(@NonNull final Context context) {
        // A deep link the resolver cannot map gives a null intent, which startActivitySafely
        // ignores.
        return getLink(context, DEEP_LINK_PATTERN).setOnClickListener((Link.OnClickListener) clickedText -> startActivitySafely(context, deepLinkResolverLazy.getValue().resolveDeepLinkRequest(clickedText)));
    }

    private boolean isAllowedAction(final String clickedText) {
        final Uri linkedUri = Uri.parse(clickedText);
        return !UrlUtilities.isThreadUri(linkedUri);
    }

    /**
     * The name is matched as literal text, always with the default typeface regardless of
     * fontStyle. Clicking it opens the profile by id, not by name.
     */
    private Link getUserNameLink(@NonNull final Context context, @NonNull final String userName, @NonNull final String userId) {
        return new Link(userName)
                .setTextColor(ContextCompat.getColor(context, color))
                .setTypeface(Typeface.DEFAULT)
                .setUnderlined(underlined)
                .setOnClickListener((Link.OnClickListener) clickedText -> openProfile(context, userId));
    }

    private void openProfile(final Context context, final String userId) {
        new OpenUserProfileAction(userId).execute(context);
    }

    private void openUrl(final Context context, final String url) {
        // YouTube URLs open in the video action and all others in the generic URL action.
        if (isYoutubeUrl(url)) {
            new OpenSingleYoutubeVideoAction(url).execute(context);
        } else {
            new OpenUrlAction(url).execute(context);
        }
    }

    @VisibleForTesting
    public boolean isYoutubeUrl(final String url) {
        final YoutubeLinkDetector linkDetector = new YoutubeLinkDetector();
        return linkDetector.isYoutubeUrl(url);
    }

    public static void startActivitySafely(@NonNull Context context, @Nullable Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
