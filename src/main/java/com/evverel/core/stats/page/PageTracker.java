/*
 * Turns activity, fragment, preference-screen, popup and manual page events into page-view
 * reports, resolving screen classes to page names through PageViewScreenMapping. One shared
 * instance keeps the current page, a stack of open popups and a pending referrer URI. Each
 * accepted page goes through changePage, which records it and attaches and clears the referrer;
 * trackToBI then builds a PageViewData and hands it to the injected tracker when configuration
 * allows. initialize must run before the first report, because reporting reads the tracker and the
 * TimeDiff it stores.
 */
package com.evverel.core.stats.page;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.params.AdditionalParams;
import com.evverel.core.stats.params.EmptyParams;
import com.evverel.util.datetime.TimeDiff;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * PageTracker responsibility is to track pages while user is using app and report those pages
 * to the {@link BIPageViewTracker}.
 * <p>
 * <li> PageTracker may track page view from
 * <li> Activity {@link #onActivityPageResumed}
 * <li> Fragment {@link #onFragmentVisibilityChanged}
 * <li> Popup appearance {@link #onPopupAppeared} or deletions {@link #onPopupDisappeared}
 * <li> Manual page event tracking {@link #onPageAppeared}
 * <p>
 * Tracking may be associated with activity/fragment life-cycle.
 */
public final class PageTracker {

    /**
     * Also the name of the query parameter read from the referrer URI, which is copied under the
     * same key into the page data.
     */
    private static final String PARAM_SHARE_BY = "shareBy";
    public static final String PARAM_REFERRER = "referrer";
    public static final String SRC_PUSH = "PushNotification";
    public static final String SRC_DEEPLINK = "DeepLink";


    public interface BIPageViewTracker {
        void trackPageViewEvent(@NonNull PageViewData pageViewData);
    }

    private BIPageViewTracker biPageViewTracker;

    /**
     * Last page accepted through changePage; popups never replace it, and a repeat of it is
     * suppressed unless a matching referrer is pending.
     */
    private String currentPage;

    private LinkedList<String> popupPages = new LinkedList<>();


    /**
     * Maps a deep-link key, built as host plus first path segment, to the page that a pending
     * referrer with that key must land on.
     */
    private final Map<String, String> deepLinkMapping = new HashMap<>();
    private Uri referrer;
    private TimeDiff timeDiff;
    private AdditionalParams additionalParams = new EmptyParams();

    public static PageTracker getInstance() {
        return SingletonInitializer.INSTANCE;
    }

    private PageTracker() {
        loadDeepLinkMapping();
    }
    
    /**
     * Also clears page state, so after re-initializing the next page counts as new.
     */
    public void initialize(BIPageViewTracker biPageViewTracker, TimeDiff timeDiff) {
        this.biPageViewTracker = biPageViewTracker;
        this.timeDiff = timeDiff;
        resetPages();
    }

    public void setAdditionalParams(AdditionalParams additionalParams) {
        this.additionalParams = additionalParams;
    }
    
    public void resetAdditionalParams() {
        this.setAdditionalParams(new EmptyParams());
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * The params come from the active AdditionalParams, which stay in effect until
     * resetAdditionalParams.
     */
    public void onPageAppeared(@NonNull final String pageName) {
        final boolean pageChanged = shouldTrackPage(pageName);
        if (pageChanged) {
            changePage(pageName, additionalParams.getTrackParams());
        }
    }

    /**
     * Every popup is reported, even a repeat, and currentPage is left untouched so closing the
     * popup can return to that page.
     */
    public void onPopupAppeared(@NonNull final String pageName) {
        popupPages.add(pageName);
        trackPage(pageName, null);
    }

    /**
     * Example: with popups [A, B], closing B reports A; when the closed popup was not the newest,
     * or none remain, the current page is reported again if one is set. remove drops only the
     * first entry with that name.
     */
    public void onPopupDisappeared(@NonNull final String pageName) {
        if (!popupPages.isEmpty()) {
            final boolean isLastPopup = TextUtils.equals(pageName, popupPages.getLast());
            popupPages.remove(pageName);
            if (!popupPages.isEmpty() && isLastPopup) {
                trackPage(popupPages.getLast(), null);
            } else if (!TextUtils.isEmpty(currentPage)) {
                trackPage(currentPage, null);
            }
        }
    }

    public void onAppOpenedWithReferrer(Uri referrer) {
        this.referrer = referrer;
    }

    public void onActivityPageResumed(@NonNull final Activity activity) {
        final String pageName = getPageNameForActivity(activity);
        if (!TextUtils.isEmpty(pageName) && shouldTrackPage(pageName)) {
            changePage(pageName, additionalParams.getTrackParams());
        }
    }

    public void onPreferenceScreenAppeared(final PreferenceFragmentCompat fragment) {
        final String pageName = getPageNameForClass(fragment.getClass());
        if (!TextUtils.isEmpty(pageName)) {
            onPageAppeared(pageName);
        }
    }

    /**
     * A name the fragment supplies through PageViewInfo takes precedence over the class-name
     * table; a null or empty name means nothing is tracked.
     */
    public void onFragmentVisibilityChanged(final Fragment fragment) {
        final String pageName;
        if (fragment instanceof PageViewInfo) {
            pageName = ((PageViewInfo) fragment).getPageName();
        } else {
            pageName = getPageNameForClass(fragment.getClass());
        }
        if (!TextUtils.isEmpty(pageName)) {
            onFragmentVisibilityChanged(fragment, pageName);
        }
    }

    private void onFragmentVisibilityChanged(final Fragment fragment, @NonNull final String pageName) {
        if (isFragmentVisibleToUser(fragment)) {
            onPageAppeared(pageName);
        }
    }

    @Nullable
    private String getPageNameForActivity(final Activity activity) {
        return activity instanceof PageViewInfo ? ((PageViewInfo) activity).getPageName() : getPageNameForClass(activity.getClass());
    }

    /**
     * Example: with no referrer, moving from page X to Y returns true and X to X returns false;
     * with a referrer pending, the result depends only on whether the referrer targets the page.
     */
    private boolean shouldTrackPage(@NonNull final String pageName) {
        if (pageName.isEmpty()) {
            return false;
        }
        // a page opened by a referrer, or the same page again, is only tracked when the referrer points to it
        final boolean isSameScreenOrReferred = referrer != null || TextUtils.equals(currentPage, pageName);
        if (isSameScreenOrReferred) {
            return referrer != null && isReferrerRespondingToPage(referrer, pageName);
        }
        return true;
    }

    /**
     * A referrer whose key has no entry in the deep-link table accepts any page.
     */
    private boolean isReferrerRespondingToPage(@NonNull final Uri referrer, @NonNull final String pageName) {
        final String deeplinkKey = getDeeplinkKey(referrer);
        final String targetScreen = deepLinkMapping.get(deeplinkKey);
        return null == targetScreen || pageName.equals(targetScreen);
    }

    /**
     * Only the direct parent's hint is checked.
     */
    private boolean isFragmentVisibleToUser(final Fragment fragment) {
        return fragment.isAdded() && fragment.getUserVisibleHint()
                && (fragment.getParentFragment() == null || fragment.getParentFragment().getUserVisibleHint());
    }

    /**
     * The referrer is consumed by the first page accepted here, so later pages carry no referrer
     * and return to normal repeat suppression. The params map passed in is written into directly.
     */
    private void changePage(@NonNull final String pageName, final Map<String, Object> pageData) {
        currentPage = pageName;
        if (referrer != null) {
            pageData.put(PARAM_REFERRER, referrer.toString());
            pageData.put(PARAM_SHARE_BY, referrer.getQueryParameter(PARAM_SHARE_BY));
            referrer = null;
        }
        trackPage(pageName, pageData);
    }

    private void trackPage(@NonNull final String pageName, @Nullable final Map<String, Object> pageData) {
        trackToBI(pageName, pageData);
    }
    
    private void trackToBI(@NonNull final String pageName, @Nullable final Map<String, Object> pageData) {
        if (shouldReportPageViewStatistics()) {
            // Copying into a TreeMap sorts the keys and detaches the event from the caller's map;
            // null page data becomes an empty map.
            final TreeMap<String, Object> updatedPageData = pageData == null ? new TreeMap<>() : new TreeMap<>(pageData);

            final PageViewData pageViewData = new PageViewData(pageName, timeDiff.getAdjustedTimeMillis(), updatedPageData);
            biPageViewTracker.trackPageViewEvent(pageViewData);
        }
    }

    @Nullable
    private String getPageNameForClass(final Class pageClass) {
        // Lookup is by simple class name, so same-named classes in different packages share one
        // entry; an unmapped class gives null.
        return PageViewScreenMapping.getInstance().get(pageClass.getSimpleName());
    }

    private boolean shouldReportPageViewStatistics() {
        return AppConfiguration.instance().shouldReportPageViewStatistics();
    }

    public void resetPages() {
        currentPage = null;
        referrer = null;
        popupPages.clear();
    }

    /**
     * Example: a referrer with host screen and path /wall/123 gives screen/wall; with no path
     * segments the key is the host alone.
     */
    private String getDeeplinkKey(@NonNull final Uri deeplink) {
        final String screenPath = deeplink.getPathSegments().isEmpty() ? "" : "/" + deeplink.getPathSegments().get(0);
        return deeplink.getHost() + screenPath;
    }

    /**
     * Values are PageViewScreenMapping constants, so a referrer here is consumed only by a page
     * that resolves to the same name.
     */
    private void loadDeepLinkMapping() {
        deepLinkMapping.put("screen/wall", PageViewScreenMapping.WALL);
        deepLinkMapping.put("screen/questions", PageViewScreenMapping.INBOX_PERSONAL);
        deepLinkMapping.put("screen/shoutouts", PageViewScreenMapping.INBOX_ALL);
        deepLinkMapping.put("screen/answers", PageViewScreenMapping.INBOX_CHATS);
        deepLinkMapping.put("screen/likes", PageViewScreenMapping.NOTIFICATIONS_LIKES);
        deepLinkMapping.put("screen/misc", PageViewScreenMapping.NOTIFICATIONS_OTHER);
        deepLinkMapping.put("screen/me", PageViewScreenMapping.SELF_PROFILE);
        deepLinkMapping.put("screen/friends", PageViewScreenMapping.FRIENDS_TAB);
        deepLinkMapping.put("screen/offers", PageViewScreenMapping.MARKET_SCREEN);
    }
    
    /**
     * The JVM creates the instance once, on the first getInstance call, and class initialization
     * guards concurrent first access.
     */
    private static class SingletonInitializer {
        public static final PageTracker INSTANCE = new PageTracker();
    }
}
