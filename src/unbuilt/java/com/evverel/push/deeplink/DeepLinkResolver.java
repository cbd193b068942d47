/*
 * Turns deep-link strings and URIs into Intents for the app's screens. A link counts only when it
 * uses the custom scheme; its host then selects a category (user, screen, photopoll, answer,
 * thread, answer_chat), the first path segment carries an id or screen name, and an optional
 * second segment refines the target. resolveValidDeepLink runs the category checks in a fixed
 * order and hands the URI to one intent builder, with MainActivity as the fallback for anything
 * unmatched or malformed. A deferred deep link is only stored and read back through the injected
 * holder; the resolver does not resolve it itself.
 */
package com.evverel.push.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.asking.ComposePollActivity;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.storage.LocalStorage;
import com.evverel.earn.coins.EarnCoinsActivity;
import com.evverel.features.answerchat.ui.AnswerChatActivity;
import com.evverel.market.MarketActivity;
import com.evverel.photopolls.PhotoPollDetailsActivity;
import com.evverel.profile.ProfileActivity;
import com.evverel.search.SearchActivity;
import com.evverel.settings.SettingsActivity;
import com.evverel.util.url.UrlUtilities;
import com.evverel.vipprogress.VipPlusActivity;
import com.evverel.vipprogress.viplanding.VipLandingActivity;

import java.util.List;

/**
 * Deep link logic class
 */
public class DeepLinkResolver {

    /**
     * Used as the package context of every Intent built here.
     */
    private final Context context;
    private DeferredDeepLinkHolder deferredDeepLinkHolder;

    public DeepLinkResolver(final Context context,
                            final LocalStorage localStorage,
                            final DeferredDeepLinkHolder deferredDeepLinkHolder) {
        this.context = context;
        this.deferredDeepLinkHolder = deferredDeepLinkHolder;
        // LocalStorage is only initialized here and is not kept as a field.
        localStorage.initialize(context);
    }

    /**
     * getScheme returns null for a URI without a scheme; TextUtils.isEmpty treats null as empty,
     * so such a URI returns false instead of throwing.
     */
    public boolean hasValidDeepLinkSchema(final Uri data) {
        final String scheme = data.getScheme();
        // Only the custom "evverel" scheme is accepted, and the comparison is case-sensitive.
        return !TextUtils.isEmpty(scheme) && scheme.equals("evverel");
    }

    /**
     * Null or empty input yields a bare MainActivity intent with no data attached, unlike
     * resolveValidDeepLink, which always attaches the URI.
     */
    public Intent resolveDeepLinkRequest(final String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return new Intent(context, MainActivity.class);
        }
        return resolveValidDeepLink(Uri.parse(deepLink));
    }

    /**
     * The checks run in this order and the first match wins. Each one requires the evverel scheme, a
     * matching host and at least one path segment. Anything else falls back to MainActivity. The
     * original URI is always attached as intent data.
     */
    public Intent resolveValidDeepLink(final Uri deepLink) {
        Intent intent;
        if (isUserRequest(deepLink)) {
            intent = getUserIntent(deepLink);
        } else if (isScreenRequest(deepLink)) {
            intent = getScreenIntent(deepLink);
        } else if (isPhotoPollRequest(deepLink)) {
            // The id is sanitized and parsed with Long.parseLong, so a non-numeric segment throws
            // NumberFormatException and falls back to MainActivity. The other branches keep ids as
            // strings and never throw here.
            try {
                intent = PhotoPollDetailsActivity.Companion.getIntent(context, getPhotoPollId(deepLink));
            } catch (NumberFormatException e) {
                intent = new Intent(context, MainActivity.class);
            }
        } else if (isAnswerRequest(deepLink)) {
            intent = getAnswerIntent(deepLink);
        } else if (isThreadRequest(deepLink)) {
            intent = getThreadIntent(deepLink);
        } else if (isAnswerChatRequest(deepLink)) {
            intent = getAnswerChatIntent(deepLink);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // Intent.setData replaces any data already on the intent and clears its MIME type.
        intent.setData(deepLink);
        return intent;
    }

    public boolean hasValidExternalActivityDeepLink(final Uri deepLink) {
        return  hasValidDeepLinkSchema(deepLink) && isExternalActivityPathSegment(deepLink);
    }

    /**
     * A screen link qualifies only for the four listed names; an answer_chat link qualifies
     * whatever its path is.
     */
    private boolean isExternalActivityPathSegment(final Uri deepLink) {
        if (isScreenRequest(deepLink)) {
            final String pathSegment = deepLink.getPathSegments().get(0);
            switch (pathSegment) {
                case "earn":
                case "pre_vip_request":
                case "change_password":
                case "vip_direct":
                    return true;
                default:
                    return false;
            }
        }
        return isAnswerChatRequest(deepLink);
    }

    /**
     * The first segment is the profile id. Only exactly two segments pick a tab: a user link with
     * path /abc/best sets profileTab 2, while three or more segments ignore the qualifier.
     */
    private Intent getUserIntent(final Uri deepLink) {
        Intent intent = ProfileActivity.getIntent(context, getRequestedUserId(deepLink), null, null);
        if (deepLink.getPathSegments().size() == 2) {
            switch (deepLink.getPathSegments().get(1)) {
                case "answers":
                    intent.putExtra("profileTab", 1);
                    break;
                case "best":
                    intent.putExtra("profileTab", 2);
                    break;
                case "bio":
                    intent.putExtra("profileTab", 3);
                    break;
            }
        }

        return intent;
    }

    /**
     * The first segment is always present because isValidRequest requires at least one. Several
     * names share a target: notifications, likes and misc open notifications with 0; questions,
     * answers and inbox open the inbox.
     */
    private Intent getScreenIntent(final Uri deepLink) {
        Intent intent;
        switch (deepLink.getPathSegments().get(0)) {
            case "friends":
                intent = BaseMainActivity.getFriendsIntent(context);
                break;
            case "wall":
                intent = BaseMainActivity.getWallIntent(context);
                break;
            case "notifications":
            case "likes":
            case "misc":
                intent = BaseMainActivity.getNotificationsIntent(context, 0);
                break;
            case "questions":
            case "answers":
            case "inbox":
                intent = BaseMainActivity.getInboxIntent(context, 0);
                break;
            case "question":
                intent = new Intent(context, ComposeQuestionActivity.class);
                // The tab is passed as an enum ordinal, so reordering ComposerTab changes the
                // value received.
                intent.putExtra("openTabExtra",
                        ComposeQuestionActivity.ComposerTab.ASK_FRIENDS.ordinal());
                break;
            case "shoutout":
                intent = new Intent(context, ComposeQuestionActivity.class);
                break;
            case "settings":
                intent = new Intent(context, SettingsActivity.class);
                break;
            case "change_password":
                intent = SettingsActivity.getChangePasswordIntent(context);
                break;
            case "subscription":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("openBuySubscriptionDialog", true);
                // The SKU is added only with exactly two segments; for example, the path
                // /subscription/abc gives skuId "abc".
                if (hasSubscriptionSkuId(deepLink)) {
                    intent.putExtra("skuId", getSubscriptionSkuId(deepLink));
                }
                break;
            case "me":
                intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, removes activities
                // above it and delivers the intent to onNewIntent instead of creating a new
                // instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("openSelfProfile", true);
                intent.putExtra("profileAction", getProfileAction(deepLink));
                break;
            case "search":
                intent = new Intent(context, SearchActivity.class);
                break;
            case "earn":
                intent = new Intent(context, EarnCoinsActivity.class);
                break;
            case "photopoll":
                intent = new Intent(context, ComposePollActivity.class);
                break;
            case "offers":
                intent = new Intent(context, MarketActivity.class);
                intent.putExtra("screen_label", "from deep link");
                break;
            case "pre_vip_request":
                intent = new Intent(context, VipLandingActivity.class);
                break;
            case "vip_progress":
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("openVipProgress", true);
                break;
            case "vip_direct":
                intent = new Intent(context, VipPlusActivity.class);
                intent.putExtra("shouldOpenVipDirectTab", true);
                break;
            default:
                intent = new Intent(context, MainActivity.class);
                break;
        }
        return intent;
    }

    /**
     * The question id is the sanitized first segment and is passed on as a string.
     */
    private Intent getAnswerIntent(final Uri deepLink) {
        final Intent intent = new Intent(context, AnswerDetailsActivity.class);
        intent.putExtra("questionIdExtra", getQuestionId(deepLink));
        return intent;
    }

    /**
     * Two segments are required: the user id first and the sanitized thread id second, as in
     * /abc/42. With one segment it falls back to MainActivity, and the caller still attaches the
     * URI.
     */
    private Intent getThreadIntent(final Uri deepLink) {
        final List<String> pathSegments = deepLink.getPathSegments();
        if (pathSegments.size() < 2) {
            return new Intent(context, MainActivity.class);
        }
        final String userId = getRequestedUserId(deepLink);
        final String threadId = UrlUtilities.sanitizeNumber(pathSegments.get(1));

        return BaseMainActivity.getThreadIntent(context, threadId, "", userId);
    }

    /**
     * Same two-segment layout as threads, with the answer id second. A single segment opens
     * MainActivity.
     */
    private Intent getAnswerChatIntent(final Uri deepLink) {
        final List<String> pathSegments = deepLink.getPathSegments();
        if (pathSegments.size() < 2) {
            return new Intent(context, MainActivity.class);
        }
        // Read with the same helper as user ids, so it is the raw first segment without
        // sanitizing.
        final String screenName = getRequestedUserId(deepLink);
        String answerId = UrlUtilities.sanitizeNumber(pathSegments.get(1));

        return AnswerChatActivity.Companion.createChatIntent(context, answerId, screenName, true, "DeepLink");
    }

    /**
     * The host must equal the type exactly; a null host becomes "" and matches nothing. Requiring
     * a non-empty path is what keeps the later get(0) calls from throwing.
     */
    private boolean isValidRequest(final Uri deepLink, final String deepLinkType) {
        final String path = TextUtils.isEmpty(deepLink.getHost()) ? "" : deepLink.getHost();

        return hasValidDeepLinkSchema(deepLink) && path.equals(deepLinkType) && !deepLink.getPathSegments().isEmpty();
    }

    private boolean isScreenRequest(final Uri deepLink) {
        return isValidRequest(deepLink, "screen");
    }

    public boolean isAnswerRequest(final Uri deepLink) {
        return isValidRequest(deepLink, "answer");
    }

    private String getQuestionId(final Uri deepLink) {
        return UrlUtilities.sanitizeNumber(deepLink.getPathSegments().get(0));
    }

    private boolean hasSubscriptionSkuId(final Uri deepLink) {
        return deepLink.getPathSegments().size() == 2 && "subscription".equals(deepLink.getPathSegments().get(0));
    }

    private String getSubscriptionSkuId(final Uri deepLink) {
        return deepLink.getPathSegments().get(1);
    }

    private boolean isPhotoPollRequest(final Uri deepLink) {
        return isValidRequest(deepLink, "photopoll");
    }

    /**
     * May throw NumberFormatException; only the photo-poll branch of resolveValidDeepLink catches
     * it.
     */
    private long getPhotoPollId(final Uri deepLink) {
        return Long.parseLong(UrlUtilities.sanitizeNumber(deepLink.getPathSegments().get(0)));
    }

    private boolean isUserRequest(final Uri target) {
        return isValidRequest(target, "user");
    }

    /**
     * Unlike question, thread and answer ids, this segment is returned unsanitized.
     */
    private String getRequestedUserId(final Uri target) {
        return target.getPathSegments().get(0);
    }

    public boolean isThreadRequest(final Uri deepLink) {
        return isValidRequest(deepLink, "thread");
    }

    private boolean isAnswerChatRequest(final Uri deepLink) {
        return isValidRequest(deepLink, "answer_chat");
    }

    /**
     * This and the next four predicates need exactly two segments and compare only the second one.
     */
    private boolean shouldOpenMoodPopup(final Uri target) {
        return target.getPathSegments().size() == 2
                && "mood".equals(target.getPathSegments().get(1));
    }

    private boolean shouldOpenSharePopup(final Uri target) {
        return target.getPathSegments().size() == 2
                && "share".equals(target.getPathSegments().get(1));
    }

    private boolean shouldOpenWalletTab(final Uri target) {
        return target.getPathSegments().size() == 2
                && "wallet".equals(target.getPathSegments().get(1));
    }

    private boolean shouldOpenLatestTab(final Uri target) {
        return target.getPathSegments().size() == 2
                && "latest".equals(target.getPathSegments().get(1));
    }

    private boolean shouldOpenTopTab(final Uri target) {
        return target.getPathSegments().size() == 2
                && "top".equals(target.getPathSegments().get(1));
    }

    /**
     * Each check compares the second segment to a different word, so at most one can match; for
     * example /me/wallet gives 3, and no match or a single segment gives 0.
     */
    private int getProfileAction(final Uri target) {
        if (shouldOpenSharePopup(target)) {
            return 2;
        }

        if (shouldOpenMoodPopup(target)) {
            return 1;
        }

        if (shouldOpenWalletTab(target)) {
            return 3;
        }

        if (shouldOpenLatestTab(target)) {
            return 4;
        }

        if (shouldOpenTopTab(target)) {
            return 5;
        }

        return 0;
    }

    /**
     * Only stored in the holder for later retrieval through getDeferredDeepLink.
     */
    public void setDeferredDeepLink(String deepLink) {
        deferredDeepLinkHolder.setDeepLink(deepLink);
    }

    public String getDeferredDeepLink() {
        return deferredDeepLinkHolder.getDeepLink();
    }

}
