/*
 * Side drawer screen that shows menu actions and a paged, searchable list of friends in a
 * three-span grid. The fragment is passed to its adapter as both SideDrawerCallback and
 * close-to-end listener, and receives clicks, search text and near-end notices through those
 * methods. Searches and paging go through fetchUsers, which records the current query and offset
 * and sends a request whose FriendsSearchCallback hands matching results to handleNetworkResponse
 * to replace or extend the list. Menu clicks go to a NavigationCallback set by the host, and
 * onOpened and onNotificationsCounterChanged use the adapter, so they need onViewCreated to have
 * run first.
 */
package com.evverel.fragment.sideDrawer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.sideDrawer.HeaderSpanSizeLookup;
import com.evverel.adapter.sideDrawer.SideDrawerAdapter;
import com.evverel.adapter.sideDrawer.SideDrawerCallback;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.search.UsersResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchFriendsSearchRequest;
import com.evverel.network.utils.ResponseWrapper;

import java.util.List;

public class SideDrawerFragment extends Fragment implements PaginatedAdapter.OnCloseToEndCallBack,
        SideDrawerCallback {

    /**
     * Created in onViewCreated and null before it.
     */
    private SideDrawerAdapter mAdapter;
    /**
     * Starts false, so onCloseToEnd loads no further page until a response reports more.
     */
    private boolean mHasMore = false;
    /**
     * Query and offset of the latest request; a response must match both to be applied, and offset
     * 0 makes its result replace the list.
     */
    private String mSearchQuery = "";
    private int mSearchOffset = 0;
    /**
     * Starts as a no-op implementation so menu clicks before setNavigationCallback do nothing
     * instead of failing.
     */
    private NavigationCallback mCallback = new EmptyNavigationCallback();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.side_drawer_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView recycler = (RecyclerView) view.findViewById(R.id.sideDrawerRecycler);
        recycler.setItemAnimator(null);
        // The adapter must exist before gridLayoutManager runs, because the span lookup is built
        // from it.
        setupAdapter();
        recycler.setLayoutManager(gridLayoutManager());
        recycler.setAdapter(mAdapter);
    }

    /**
     * Each opening logs a screen load and reloads from offset 0 with the last query, so the list
     * is replaced rather than extended.
     */
    public void onOpened() {
        logGtmEvent();
        mAdapter.updateHeader(mSearchQuery);
        fetchUsers(mSearchQuery, 0);
    }

    private void logGtmEvent() {
        GtmPushHelper helper = new GtmPushHelper(getActivity());
        helper.pushEvent(new ScreenLoadEvent("Side Menu"));
    }

    private void setupAdapter() {
        mAdapter = new SideDrawerAdapter(this);
        mAdapter.setOnCloseToEndCallBack(this);
        mAdapter.setCloseToEndOffset(2);
    }

    public void setNavigationCallback(@NonNull NavigationCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCloseToEnd() {
        // The next page starts at the current item count less the header row and the add-friends
        // item, so for 20 users shown the request uses offset 20.
        if (mHasMore) fetchUsers(mSearchQuery, mAdapter.getItemCount() - 2);
    }

    void fetchUsers(@NonNull String query, int offset) {
        // Recording the query and offset before sending makes any reply to an earlier request fail
        // the match in FriendsSearchCallback.
        mSearchQuery = query;
        mSearchOffset = offset;
        final Requestable<UsersResponse> request = new FetchFriendsSearchRequest(query, offset);
        // Each response carries its request's query and offset; a late reply to an older request
        // is ignored.
        NetworkActionMaker.MAKE.networkRequest(request, new FriendsSearchCallback(query, offset));
    }

    @Override
    public void onNewSearchQuery(@NonNull String query) {
        // The check ignores case, so changing "ann" to "Ann" sends nothing; any other change
        // restarts paging at offset 0.
        if (!mSearchQuery.equalsIgnoreCase(query)) {
            fetchUsers(query, 0);
        }
    }

    @Override
    public void onItemClicked(final int itemId) {
        // Ids not listed fall through to default and do nothing; the URL actions pass a string
        // resource to openUrl.
        switch (itemId) {
            case R.id.sideMenuActionFeed:
                mCallback.openHome();
                break;
            case R.id.sideMenuActionProfile:
                mCallback.openProfile();
                break;
            case R.id.sideMenuActionInbox:
                mCallback.openInbox();
                break;
            case R.id.sideMenuActionSettings:
                mCallback.openSettings();
                break;
            case R.id.sideMenuActionAbout:
                mCallback.openUrl(getString(R.string.preferenceAboutUsRedirectUrl));
                break;
            case R.id.sideMenuActionSafetyCenter:
                mCallback.openUrl(getProperSafetyCenterLink());
                break;
            case R.id.sideMenuActionContactUs:
                mCallback.openUrl(getString(R.string.preferenceContactUsRedirectUrl));
                break;
            case R.id.sideMenuActionTerms:
                mCallback.openUrl(getString(R.string.preferenceTermsRedirectUrl));
                break;
            case R.id.sideMenuActionPrivacyPolicy:
                mCallback.openUrl(getString(R.string.preferencePrivacyRedirectUrl));
                break;
            case R.id.sideMenuActionCookiesPolicy:
                mCallback.openUrl(getString(R.string.preferenceCookiesRedirectUrl));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawerCloseRequested() {
        mCallback.closeDrawer();
    }

    public void onNotificationsCounterChanged() {
        // Rebinds only the item at position 0.
        mAdapter.notifyItemChanged(0);
    }

    private GridLayoutManager gridLayoutManager() {
        // Three spans per row; HeaderSpanSizeLookup decides how many each position takes.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        final HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(lookup);
        return gridLayoutManager;
    }

    private String getProperSafetyCenterLink() {
        return getString(R.string.preferenceSafetyCenterRedirectUrl);
    }

    private void handleNetworkResponse(List<User> users, boolean hasMore) {
        // For example, the first page (offset 0) is set as the whole list, and the page requested
        // at offset 20 is appended to it.
        if (mSearchOffset > 0) mAdapter.addItems(users);
        else mAdapter.setItems(users);

        // The latest applied response decides whether onCloseToEnd may fetch again; failed or
        // discarded responses leave it unchanged.
        mHasMore = hasMore;
    }

    /**
     * No-op NavigationCallback used until the host sets its own.
     */
    private class EmptyNavigationCallback implements NavigationCallback {

        @Override
        public void openHome() { /* do nothing */ }

        @Override
        public void openProfile() { /* do nothing */ }

        @Override
        public void openInbox() { /* do nothing */ }

        @Override
        public void openSettings() { /* do nothing */ }

        @Override
        public void openUrl(String url) { /* do nothing */ }

        @Override
        public void closeDrawer() { /* do nothing */ }
    }

    /**
     * Carries the query and offset of one request so its reply can be checked against the
     * fragment's latest ones.
     */
    private class FriendsSearchCallback implements NetworkActionCallback<UsersResponse> {

        private final String mQuery;
        private final int mOffset;

        FriendsSearchCallback(String query, int offset) {
            mQuery = query;
            mOffset = offset;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<UsersResponse> result) {
            // fetchUsers stores the query exactly as passed, so this case-sensitive equals matches
            // the request that is still current.
            if (!mQuery.equals(mSearchQuery) || mOffset != mSearchOffset) return;
            // A response with an error is dropped: the list and mHasMore stay as they were.
            if (result.getData().getError() == null) {
                handleNetworkResponse(result.getData().getUsers(), result.getData().hasMore());
            }
        }
    }

    /**
     * Navigation actions the host supplies through setNavigationCallback; the fragment calls them
     * from menu clicks and close requests.
     */
    public interface NavigationCallback {
        void openHome();

        void openProfile();

        void openInbox();

        void openSettings();

        void openUrl(String url);

        void closeDrawer();
    }
}
