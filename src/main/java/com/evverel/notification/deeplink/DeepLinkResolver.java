/*
 * Turns "evverel" scheme URIs into Android Intents that open the app's screens, falling back to
 * MainActivity whenever a link is empty, unknown or malformed. resolveDeepLinkRequest parses a raw
 * string and hands it to resolveValidDeepLink. That method tests the host categories through
 * isValidRequest, which checks the scheme, the host and a non-empty path, then builds the matching
 * intent. Path segment 0 carries the id or screen name, and an optional segment 1 picks a tab, SKU
 * or popup. A deferred link is only stored and read back through the holder; resolving it is left
 * to the caller.
 */
package com.evverel.notification.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.features.answerchat.ui.AnswerChatActivity;
import com.evverel.features.asking.ComposePollActivity;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.earncoins.EarnCoinsActivity;
import com.evverel.features.market.MarketActivity;
import com.evverel.features.photopolls.PhotoPollDetailsActivity;
import com.evverel.features.profile.ProfileActivity;
import com.evverel.features.search.SearchActivity;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.vipprogress.VipPlusActivity;
import com.evverel.features.vipprogress.viplanding.VipLandingActivity;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.url.UrlUtilities;

import java.util.List;

public class DeepLinkResolver {
    /**
     * MY_PROFILE_ values are compared with the second path segment of screen/me links, and
     * getProfileAction turns them into numeric profile action codes.
     */
    private static final String MY_PROFILE_LATEST = "latest";
    private static final String MY_PROFILE_POPUP_MOOD = "mood";
    private static final String MY_PROFILE_POPUP_SHARE = "share";
    private static final String MY_PROFILE_TOP = "top";
    private static final String MY_PROFILE_WALLET = "wallet";
    /**
     * SCREEN_ values are compared with the first path segment of links whose host is "screen".
     * SCREEN_ANSWERS and USER_ANSWERS share a value, but they are checked in separate switches, so
     * they never clash.
     */
    private static final String SCREEN_ANSWERS = "answers";
    private static final String SCREEN_CHANGE_PASSWORD = "change_password";
    private static final String SCREEN_EARN = "earn";
    private static final String SCREEN_FRIENDS = "friends";
    private static final String SCREEN_INBOX = "inbox";
    private static final String SCREEN_LIKES = "likes";
    private static final String SCREEN_MARKET = "offers";
    private static final String SCREEN_ME = "me";
    private static final String SCREEN_NOTIFICATIONS = "notifications";
    private static final String SCREEN_OTHER = "misc";
    private static final String SCREEN_PHOTOPOLL = "photopoll";
    private static final String SCREEN_QUESTION = "question";
    private static final String SCREEN_QUESTIONS = "questions";
    private static final String SCREEN_SEARCH = "search";
    private static final String SCREEN_SETTINGS = "settings";
    private static final String SCREEN_SHOUTOUT = "shoutout";
    private static final String SCREEN_SUBSCRIPTION = "subscription";
    private static final String SCREEN_VIP_DIRECT = "vip_direct";
    private static final String SCREEN_VIP_LANDING = "pre_vip_request";
    private static final String SCREEN_VIP_PROGRESS = "vip_progress";
    private static final String SCREEN_WALL = "wall";
    /**
     * USER_ values are compared with the second path segment of user links to choose a profile
     * tab.
     */
    private static final String USER_ANSWERS = "answers";
    private static final String USER_BEST = "best";
    private static final String USER_BIO = "bio";
    private final Context context;
    private DeferredDeepLinkHolder deferredDeepLinkHolder;
    /**
     * Compared with String.equals, so the scheme match is case-sensitive.
     */
    private static final String ACCEPTED_SCHEMA = "evverel";
    /**
     * HOST_ values are compared with the URI host. They are all distinct, so a URI matches at most
     * one category.
     */
    private static final String HOST_ANSWER = "answer";
    private static final String HOST_ANSWER_CHAT = "answer_chat";
    private static final String HOST_PHOTOPOLL = "photopoll";
    private static final String HOST_SCREEN = "screen";
    private static final String HOST_THREAD = "thread";
    private static final String HOST_USER = "user";

    /**
     * localStorage is only initialized with the context here and is not kept as a field.
     */
    public DeepLinkResolver(@NonNull Context context, LocalStorage localStorage, DeferredDeepLinkHolder deferredDeepLinkHolder) {
        this.context = context;
        this.deferredDeepLinkHolder = deferredDeepLinkHolder;
        localStorage.initialize(context);
    }

    /**
     * A null or empty scheme returns false before equals runs.
     */
    public boolean hasValidDeepLinkSchema(Uri uri) {
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme) && scheme.equals(ACCEPTED_SCHEMA);
    }

    public Intent resolveDeepLinkRequest(@Nullable String url) {
        // Null or empty input gets a plain MainActivity intent with no data URI, unlike every path
        // through resolveValidDeepLink.
        if (TextUtils.isEmpty(url)) {
            return new Intent(context, MainActivity.class);
        }
        return resolveValidDeepLink(Uri.parse(url));
    }

    @NonNull
    public Intent resolveValidDeepLink(@NonNull Uri deepLinkUri) {
        Intent intent;

        // The hosts are distinct, so this chain's order changes which checks run but not the
        // result. Adding a category means adding a branch here and a host constant.
        if (isUserRequest(deepLinkUri)) {
            intent = getUserIntent(deepLinkUri);
        } else if (isScreenRequest(deepLinkUri)) {
            intent = getScreenIntent(deepLinkUri);
        } else if (isPhotoPollRequest(deepLinkUri)) {
            // getPhotoPollId parses segment 0 as a long. A value that still fails to parse after
            // sanitizing throws NumberFormatException, which is caught so the link falls back to
            // MainActivity instead of crashing.
            try {
                intent = PhotoPollDetailsActivity.Companion.getIntent(context, getPhotoPollId(deepLinkUri));
            } catch (NumberFormatException e) {
                intent = new Intent(context, MainActivity.class);
            }
        } else if (isAnswerRequest(deepLinkUri)) {
            intent = getAnswerIntent(deepLinkUri);
        } else if (isThreadRequest(deepLinkUri)) {
            intent = getThreadIntent(deepLinkUri);
        } else if (isAnswerChatRequest(deepLinkUri)) {
            intent = getAnswerChatIntent(deepLinkUri);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // The original URI is attached on every branch, fallbacks included, so the opened activity
        // can read the link it came from.
        intent.setData(deepLinkUri);
        return intent;
    }

    /**
     * True only for screen links naming earn, change_password, vip_direct or pre_vip_request, and
     * for any answer_chat link with at least one path segment.
     */
    public boolean hasValidExternalActivityDeepLink(@NonNull Uri deepLinkUri) {
        return hasValidDeepLinkSchema(deepLinkUri) && isExternalActivityPathSegment(deepLinkUri);
    }

    private boolean isExternalActivityPathSegment(@NonNull Uri deepLinkUri) {
        if (isScreenRequest(deepLinkUri)) {
            // get(0) cannot go out of bounds, because isScreenRequest already required a non-empty
            // path.
            String screen = deepLinkUri.getPathSegments().get(0);
            // The switch has no default, so other screen names fall through to the final return
            // false.
            switch (screen) {
                case SCREEN_EARN:
                case SCREEN_CHANGE_PASSWORD:
                case SCREEN_VIP_DIRECT:
                case SCREEN_VIP_LANDING:
                    return true;
            }
        } else if (isAnswerChatRequest(deepLinkUri)) {
            return true;
        }
        return false;
    }

    private Intent getUserIntent(@NonNull Uri deepLinkUri) {
        String userId = getRequestedUserId(deepLinkUri);
        Intent intent = ProfileActivity.getIntent(context, userId, null, null);
        if (deepLinkUri.getPathSegments().size() == 2) {
            String part = deepLinkUri.getPathSegments().get(1);
            switch (part) {
                case USER_ANSWERS:
                    intent.putExtra("profileTab", 1);
                    break;
                case USER_BEST:
                    intent.putExtra("profileTab", 2);
                    break;
                case USER_BIO:
                    intent.putExtra("profileTab", 3);
                    break;
            }
        }
        return intent;
    }

    private Intent getScreenIntent(@NonNull Uri deepLinkUri) {
        Intent intent;

        // Safe to read segment 0 because isScreenRequest guaranteed a non-empty path. Any extra
        // segments are ignored here, except by subscription and me.
        switch (deepLinkUri.getPathSegments().get(0)) {
            case SCREEN_WALL:
                intent = BaseMainActivity.getWallIntent(context);
                break;
            case SCREEN_FRIENDS:
                intent = BaseMainActivity.getFriendsIntent(context);
                break;
            // Three different screen names all open the inbox with the same argument, 0.
            case SCREEN_INBOX:
            case SCREEN_QUESTIONS:
            case SCREEN_ANSWERS:
                intent = BaseMainActivity.getInboxIntent(context, 0);
                break;
            // shoutout opens the composer on its default tab. question, below, also opens the
            // composer but on the ASK_FRIENDS tab, passed as its ordinal.
            case SCREEN_SHOUTOUT:
                intent = new Intent(context, ComposeQuestionActivity.class);
                break;
            case SCREEN_QUESTION:
                intent = new Intent(context, ComposeQuestionActivity.class);
                intent.putExtra("openTabExtra", ComposeQuestionActivity.ComposerTab.ASK_FRIENDS.ordinal());
                break;
            case SCREEN_PHOTOPOLL:
                intent = new Intent(context, ComposePollActivity.class);
                break;
            case SCREEN_SUBSCRIPTION:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("openBuySubscriptionDialog", true);
                if (hasSubscriptionSkuId(deepLinkUri)) {
                    intent.putExtra("skuId", getSubscriptionSkuId(deepLinkUri));
                }
                break;
            case SCREEN_SETTINGS:
                intent = new Intent(context, SettingsActivity.class);
                break;
            case SCREEN_EARN:
                intent = new Intent(context, EarnCoinsActivity.class);
                break;
            case SCREEN_SEARCH:
                intent = new Intent(context, SearchActivity.class);
                break;
            case SCREEN_NOTIFICATIONS:
            case SCREEN_LIKES:
            case SCREEN_OTHER:
                intent = BaseMainActivity.getNotificationsIntent(context, 0);
                break;
            case SCREEN_CHANGE_PASSWORD:
                intent = SettingsActivity.getChangePasswordIntent(context);
                break;
            case SCREEN_MARKET:
                intent = new Intent(context, MarketActivity.class);
                intent.putExtra("screen_label", "from deep link");
                break;
            case SCREEN_VIP_DIRECT:
                intent = new Intent(context, VipPlusActivity.class);
                intent.putExtra("shouldOpenVipDirectTab", true);
                break;
            case SCREEN_ME:
                intent = new Intent(context, MainActivity.class);
                // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task has the
                // activities above it cleared and receives this intent in onNewIntent instead of
                // being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("openSelfProfile", true);
                // The action is 0 unless the second segment names a popup or tab; see
                // getProfileAction.
                intent.putExtra("profileAction", getProfileAction(deepLinkUri));
                break;
            case SCREEN_VIP_LANDING:
                intent = new Intent(context, VipLandingActivity.class);
                break;
            case SCREEN_VIP_PROGRESS:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("openVipProgress", true);
                break;
            // Unknown screen names open MainActivity with no extras.
            default:
                intent = new Intent(context, MainActivity.class);
        }
        return intent;
    }

    /**
     * Segment 0 is sanitized with sanitizeNumber and sent as a question id extra.
     */
    private Intent getAnswerIntent(@NonNull Uri deepLinkUri) {
        Intent intent = new Intent(context, AnswerDetailsActivity.class);
        intent.putExtra("questionIdExtra", getQuestionId(deepLinkUri));
        return intent;
    }

    private Intent getThreadIntent(@NonNull Uri deepLinkUri) {
        List<String> paths = deepLinkUri.getPathSegments();
        // Both the author (segment 0) and the thread id (segment 1) are needed, so shorter paths
        // fall back to MainActivity. This avoids an out-of-bounds get(1).
        if (paths.size() < 2) {
            return new Intent(context, MainActivity.class);
        }
        String questionId = "";
        String remoteAuthor = getRequestedUserId(deepLinkUri);
        String threadId = UrlUtilities.sanitizeNumber(paths.get(1));
        return BaseMainActivity.getThreadIntent(context, threadId, questionId, remoteAuthor);
    }

    private Intent getAnswerChatIntent(@NonNull Uri deepLinkUri) {
        List<String> paths = deepLinkUri.getPathSegments();
        // Uses the same two-segment layout and fallback as getThreadIntent, then opens the chat
        // screen with the flag true and the label "DeepLink".
        if (paths.size() < 2) {
            return new Intent(context, MainActivity.class);
        }
        String remoteAuthor = getRequestedUserId(deepLinkUri);
        String threadId = UrlUtilities.sanitizeNumber(paths.get(1));
        return AnswerChatActivity.Companion.createChatIntent(context, threadId, remoteAuthor, true, "DeepLink");
    }

    private boolean isValidRequest(@NonNull Uri deepLinkUri, @NonNull String host) {
        // A null host becomes "", which avoids a null receiver in equals and never matches any
        // HOST_ constant.
        String requestHost = TextUtils.isEmpty(deepLinkUri.getHost()) ? "" : deepLinkUri.getHost();

        // Requiring at least one path segment lets every caller read segment 0 without a bounds
        // check.
        return hasValidDeepLinkSchema(deepLinkUri)
                && requestHost.equals(host)
                && !deepLinkUri.getPathSegments().isEmpty();
    }

    private boolean isScreenRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_SCREEN);
    }

    public boolean isAnswerRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_ANSWER);
    }

    private String getQuestionId(@NonNull Uri deepLinkUri) {
        return UrlUtilities.sanitizeNumber(deepLinkUri.getPathSegments().get(0));
    }

    /**
     * Checks segment 0 again even though getScreenIntent already switched on it. The size check
     * alone is what guards the get(1) in getSubscriptionSkuId.
     */
    private boolean hasSubscriptionSkuId(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && SCREEN_SUBSCRIPTION.equals(deepLinkUri.getPathSegments().get(0));
    }

    private String getSubscriptionSkuId(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().get(1);
    }

    private boolean isPhotoPollRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_PHOTOPOLL);
    }

    /**
     * Long.parseLong throws NumberFormatException when the sanitized text is not a valid long.
     * resolveValidDeepLink relies on catching it.
     */
    private long getPhotoPollId(@NonNull Uri deepLinkUri) {
        return Long.parseLong(UrlUtilities.sanitizeNumber(deepLinkUri.getPathSegments().get(0)));
    }

    private boolean isUserRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_USER);
    }

    /**
     * Segment 0 is the user id for user links and the remote author for thread and answer_chat
     * links.
     */
    private String getRequestedUserId(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().get(0);
    }

    public boolean isThreadRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_THREAD);
    }

    private boolean isAnswerChatRequest(@NonNull Uri deepLinkUri) {
        return isValidRequest(deepLinkUri, HOST_ANSWER_CHAT);
    }

    private boolean shouldOpenMoodPopup(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && MY_PROFILE_POPUP_MOOD.equals(deepLinkUri.getPathSegments().get(1));
    }

    private boolean shouldOpenSharePopup(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && MY_PROFILE_POPUP_SHARE.equals(deepLinkUri.getPathSegments().get(1));
    }

    private boolean shouldOpenWalletTab(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && MY_PROFILE_WALLET.equals(deepLinkUri.getPathSegments().get(1));
    }

    private boolean shouldOpenLatestTab(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && MY_PROFILE_LATEST.equals(deepLinkUri.getPathSegments().get(1));
    }

    private boolean shouldOpenTopTab(@NonNull Uri deepLinkUri) {
        return deepLinkUri.getPathSegments().size() == 2
                && MY_PROFILE_TOP.equals(deepLinkUri.getPathSegments().get(1));
    }

    private int getProfileAction(@NonNull Uri deepLinkUri) {
        if (shouldOpenSharePopup(deepLinkUri)) {
            return 2;
        } else if (shouldOpenMoodPopup(deepLinkUri)) {
            return 1;
        } else if (shouldOpenWalletTab(deepLinkUri)) {
            return 3;
        } else if (shouldOpenLatestTab(deepLinkUri)) {
            return 4;
        } else if (shouldOpenTopTab(deepLinkUri)) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * The string is passed to the holder without checking its scheme or parsing it. It can later
     * be run through resolveDeepLinkRequest.
     */
    public void setDeferredDeepLink(String deferredDeepLink) {
        deferredDeepLinkHolder.setDeepLink(deferredDeepLink);
    }

    /**
     * Returns whatever the holder currently stores. It does not clear the holder.
     */
    public String getDeferredDeepLink() {
        return deferredDeepLinkHolder.getDeepLink();
    }
}
