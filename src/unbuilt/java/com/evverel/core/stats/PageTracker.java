/*
 * Turns screen appearances from activities, fragments, preference screens and popups into
 * PageViewData events with an adjusted timestamp and hands them to the BIPageViewTracker while
 * AppConfiguration allows page-view reporting. Page names come from PageViewInfo or from
 * PageViewScreenMapping by simple class name. Popups stack above currentPage, and closing one
 * reports the page now showing again. A referrer from onAppOpenedWithReferrer filters which page
 * is accepted next and is attached to that page once. initialize must run before reporting,
 * because trackToBI uses timeDiff and biPageViewTracker without checks.
 */
package com.evverel.core.stats;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.params.AdditionalParams;
import com.evverel.core.stats.params.EmptyParams;
import com.evverel.util.datetime.TimeDiff;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public final class PageTracker {

    /**
     * Names of open popups in opening order; the last element is the one on top.
     */
    private LinkedList<String> popupPages = new LinkedList<>();

    private TimeDiff timeDiff;
    private BIPageViewTracker biPageViewTracker;

    /**
     * Deep-link keys (host plus first path segment) mapped to the page name that link is expected
     * to open; filled once in the constructor.
     */
    private final Map<String, String> deepLinkMapping = new HashMap<>();

    private String currentPage;
    private Uri referrer;
    private AdditionalParams additionalParams = new EmptyParams();

    public static PageTracker getInstance() {
        return PageTracker.SingletonInitializer.INSTANCE;
    }

    private PageTracker() {
        loadDeepLinkMapping();
    }

    public void initialize(final BIPageViewTracker biPageViewTracker, final TimeDiff timeDiff) {
        this.biPageViewTracker = biPageViewTracker;
        this.timeDiff = timeDiff;
        resetPages();
    }

    public void setAdditionalParams(final AdditionalParams additionalParams) {
        this.additionalParams = additionalParams;
    }

    public void resetAdditionalParams() {
        setAdditionalParams(new EmptyParams());
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public void onPageAppeared(final String page) {
        if (shouldTrackPage(page)) {
            changePage(page, additionalParams.getTrackParams());
        }
    }

    /**
     * A popup is reported with no params and leaves currentPage unchanged, so neither the referrer
     * nor the additional params are attached to it.
     */
    public void onPopupAppeared(final String page) {
        this.popupPages.add(page);
        this.trackPage(page, null);
    }

    public void onPopupDisappeared(final String page) {
        if (!this.popupPages.isEmpty()) {
            // Checked before removal, because afterwards getLast already returns the next popup.
            final boolean disappearPageIsCurrentlyOnTop = TextUtils.equals(page, this.popupPages.getLast());
            this.popupPages.remove(page);
            // Example: with popups [A, B], closing B reports A. Closing the last popup, or closing
            // one that was not on top, reports currentPage again if one is set.
            if (!this.popupPages.isEmpty() && disappearPageIsCurrentlyOnTop) {
                this.trackPage(this.popupPages.getLast(), null);
            } else if (!TextUtils.isEmpty(this.currentPage)) {
                this.trackPage(this.currentPage, null);
            }
        }
    }

    public void onAppOpenedWithReferrer(final Uri referrer) {
        this.referrer = referrer;
    }

    public void onActivityPageResumed(final Activity activity) {
        final String pageName = this.getPageNameForActivity(activity);
        if (!TextUtils.isEmpty(pageName) && this.shouldTrackPage(pageName)) {
            this.changePage(pageName, additionalParams.getTrackParams());
        }
    }

    public void onPreferenceScreenAppeared(final PreferenceFragmentCompat preferenceFragment) {
        final String pageName = this.getPageNameForClass(preferenceFragment.getClass());
        if (!TextUtils.isEmpty(pageName)) {
            this.onPageAppeared(pageName);
        }
    }

    public void onFragmentVisibilityChanged(final Fragment fragment) {
        final String pageName = fragment instanceof PageViewInfo ? ((PageViewInfo)fragment).getPageName() : this.getPageNameForClass(fragment.getClass());
        if (!TextUtils.isEmpty(pageName)) {
            onFragmentVisibilityChanged(fragment, pageName);
        }
    }

    private void onFragmentVisibilityChanged(final Fragment fragment, final String pageName) {
        if (isFragmentVisibleToUser(fragment)) {
            onPageAppeared(pageName);
        }
    }

    private String getPageNameForActivity(final Activity activity) {
        return activity instanceof PageViewInfo ? ((PageViewInfo)activity).getPageName() : this.getPageNameForClass(activity.getClass());
    }

    /**
     * With no referrer, a page is accepted only when it differs from currentPage, so the same
     * screen is not counted twice in a row. With a referrer pending, only
     * isReferrerRespondingToPage decides, even for the current page. A rejected page leaves the
     * referrer in place for the next one.
     */
    private boolean shouldTrackPage(final String pageName) {
        if (!pageName.isEmpty()) {
            if (this.referrer != null || TextUtils.equals(this.currentPage, pageName)) {
                return this.referrer != null && this.isReferrerRespondingToPage(this.referrer, pageName);
            }
            return true;
        }
        return false;
    }

    /**
     * A link whose key has no entry accepts any page; otherwise only the mapped name matches, e.g.
     * key "screen/wall" accepts only "Wall Tab".
     */
    private boolean isReferrerRespondingToPage(final Uri referrer, final String pageName) {
        final String deeplinkKey = getDeeplinkKey(referrer);
        final String screen = this.deepLinkMapping.get(deeplinkKey);
        return screen == null || pageName.equals(screen);
    }

    /**
     * Only the direct parent's hint is checked, not further ancestors.
     */
    private boolean isFragmentVisibleToUser(final Fragment fragment) {
        return fragment.isAdded() && fragment.getUserVisibleHint() && (fragment.getParentFragment() == null || fragment.getParentFragment().getUserVisibleHint());
    }

    private void changePage(final String pageName, final Map<String, Object> params) {
        this.currentPage = pageName;

        // The referrer and its shareBy query value are written into the map from getTrackParams
        // and then cleared, so only the first accepted page after a deep link carries them;
        // shareBy is null if the link has none.
        if (this.referrer != null) {
            params.put("referrer", this.referrer.toString());
            params.put("shareBy", this.referrer.getQueryParameter("shareBy"));
            this.referrer = null;
        }
        this.trackPage(pageName, params);
    }

    private void trackPage(final String pageName, final Map<String, Object> params) {
        this.trackToBI(pageName, params);
    }

    private void trackToBI(final String pageName, final Map<String, Object> params) {
        if (shouldReportPageViewStatistics()) {
            // Params are copied into a key-sorted TreeMap, so later changes to the caller's map do
            // not affect the event; null params become an empty map.
            final PageViewData data = new PageViewData(pageName, timeDiff.getAdjustedTimeMillis(), params == null ? new TreeMap<>() : new TreeMap<>(params));
            biPageViewTracker.trackPageViewEvent(data);
        }
    }

    private String getPageNameForClass(final Class pageClass) {
        return PageViewScreenMapping.getInstance().get(pageClass.getSimpleName());
    }

    private boolean shouldReportPageViewStatistics() {
        return AppConfiguration.instance().shouldReportPageViewStatistics();
    }

    public void resetPages() {
        this.currentPage = null;
        this.referrer = null;
        this.popupPages.clear();
    }

    /**
     * Example: a Uri with host "screen" and path "/wall/5" gives "screen/wall"; with no path
     * segments the key is just the host.
     */
    private String getDeeplinkKey(final Uri url) {
        final String path = url.getPathSegments().isEmpty() ? "" : "/" + url.getPathSegments().get(0);
        return url.getHost() + path;
    }

    private void loadDeepLinkMapping() {
        this.deepLinkMapping.put("screen/wall", "Wall Tab");
        this.deepLinkMapping.put("screen/questions", "Inbox: Personal");
        this.deepLinkMapping.put("screen/shoutouts", "Inbox: All");
        this.deepLinkMapping.put("screen/answers", "Inbox: Chats");
        this.deepLinkMapping.put("screen/likes", "Notifications: Likes");
        this.deepLinkMapping.put("screen/misc", "Notifications: Other");
        this.deepLinkMapping.put("screen/me", "Own Profile Tab");
        this.deepLinkMapping.put("screen/friends", "Friends Tab");
        this.deepLinkMapping.put("screen/offers", "Market All offers");
    }

    public interface BIPageViewTracker {
        void trackPageViewEvent(PageViewData pageViewData);
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, and class initialization
     * publishes it safely to all threads.
     */
    private static class SingletonInitializer {
        public static final PageTracker INSTANCE = new PageTracker();
    }
}
