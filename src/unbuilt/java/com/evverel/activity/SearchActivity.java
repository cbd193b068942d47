/*
 * Finds other users in two ways: a free-text search from the toolbar's delayed search view, or a
 * friends lookup on a connected social service. Results fill a paginated list that can be pulled
 * to refresh. Every search path ends in fetchUsers, which sends a SearchRequest built from
 * mLastRequest, the current query and an offset. onNetworkActionDone then routes the answer into
 * the adapter and the count header. The shared fields mLastRequest, mIsServiceSearch and
 * mIsLoadingMore decide the header text, the menu items and the paging mode. When Facebook friends
 * are not readable, a permissions fragment is stacked over the content, and the lookup resumes
 * once the new token reaches the server.
 */
package com.evverel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.friends.FriendsRecyclerAdapter;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.custom.DelayedSearchView;
import com.evverel.fragment.MissingFriendsPermissionFragment;
import com.evverel.fragment.invite.InviteContactsFragment;
import com.evverel.models.search.FollowshipsResponse;
import com.evverel.models.search.UsersResponse;
import com.evverel.models.settings.ShareSettings;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.request.FollowAllRequest;
import com.evverel.network.request.SearchRequest;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.social.facebook.FacebookAccessToken;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppUtils;
import com.facebook.AccessToken;

import java.util.List;

public class SearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        PaginatedAdapter.OnCloseToEndCallBack, DelayedSearchView.OnQueryDoneCallback,
        MissingFriendsPermissionFragment.OnPermissionsRequestedListener,
        NetworkActionCallback<UsersResponse>, SocialAccessTokenSubmitter.OnTokenSubmittedListener,
        FacebookUtility.SimpleFacebookCallback {

    private DelayedSearchView mSearchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mCountHeaderLabel;
    private RecyclerView mRecyclerView;
    private FriendsRecyclerAdapter mAdapter;
    private View mSwipeContainer;
    private View mFriendsSelectionOptionsView;

    private FacebookUtility mFacebookHelper;
    private ShareSettings mShareSettings;

    /**
     * Request kind of the latest search. SEARCH means free-text search and any other value means a
     * service lookup. Refresh, paging and follow-all all reuse this value.
     */
    private RequestDefinition mLastRequest = RequestDefinition.SEARCH;
    /**
     * Query sent with every SearchRequest, service lookups included. onQueryDone ignores a query
     * equal to this one.
     */
    private String mLastSearchQuery = "";
    /**
     * True while a social-service lookup is active. It swaps the search box for the follow-all
     * action and makes back reset the screen instead of finishing.
     */
    private boolean mIsServiceSearch = false;
    /**
     * Paging flag. It is true while a next page is pending, and it is also left true once the last
     * page has arrived, so onCloseToEnd stops asking for more.
     */
    private boolean mIsLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_search);

        loadLayout();
        mFacebookHelper = new FacebookUtility(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Settings are reread on every resume, so a service connected in another screen is seen
        // here. This also reruns any Facebook load the launching intent asked for, each time the
        // screen resumes.
        fetchSharingSettings();
    }


    private void fetchSharingSettings() {
        mShareSettings = ShareSettingsHelper.INSTANCE.getConfiguration();

        performLoadIfRequested();
    }

    private void performLoadIfRequested() {
        // The launching intent can ask for an immediate Facebook friends lookup through the
        // "facebookSearch" extra.
        if (getIntent().getBooleanExtra("facebookSearch", false)) {
            StatisticsManager.INSTANCE.addPageRender(StatisticType.FACEBOOK_SIGNUP_FRIENDS_FOUND.name());
            loadFacebookFriends();
        }
    }

    private void loadLayout() {
        setSupportActionBar((Toolbar)findViewById(R.id.applicationToolbar));
        // getSupportActionBar returns the toolbar set on the line above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loadSwipeRefreshLayout();

        mCountHeaderLabel = (TextView) findViewById(R.id.textViewHeaderLabel);
        mSwipeContainer = findViewById(R.id.swipe_container);
        mFriendsSelectionOptionsView = findViewById(R.id.friendsSelectionOptionsView);

        loadListView();
    }

    private void loadSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        AppUtils.applyColorScheme(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadListView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewSearch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new FriendsRecyclerAdapter();
        mAdapter.setOnCloseToEndCallBack(this);

        mRecyclerView.setAdapter(mAdapter);

        loadSocialSearchItems();
    }

    private void updateHeaderCount(int count) {
        // Free-text search shows a plain "results N" header, while service lookups use a
        // per-service quantity string.
        if (mLastRequest == RequestDefinition.SEARCH) {
            updateCountForStandardSearch(count);
        } else {
            updateCountForType(count);
        }
    }

    private void updateCountForType(int count) {
        // For a service lookup, zero hits shows a service-specific toast and resets the screen,
        // which clears the list and leaves service mode.
        if (count > 0) {
            int stringId = headerFriendQuantityStringIdForType(mLastRequest);
            mCountHeaderLabel.setText(getResources().getQuantityString(stringId, count, count));
        } else {
            showToastMessage(headerNoFriendsFoundStringIdForType(mLastRequest));
            resetViews();
        }
    }

    /**
     * Maps a service request kind to its header plural, e.g. SEARCH_TWITTER with count 3 gives the
     * Twitter plural formatted with 3. Any other kind, SEARCH included, throws, which is why
     * updateHeaderCount checks for SEARCH first.
     */
    public int headerFriendQuantityStringIdForType(RequestDefinition requestDefinition) {
        int result;
        switch (requestDefinition) {
            case SEARCH_FACEBOOK:    result = R.plurals.signup_social_friends_people_from_facebook_using_evverel;   break;
            case SEARCH_TWITTER:     result = R.plurals.signup_social_friends_people_from_twitter_using_evverel;    break;
            case SEARCH_VK:          result = R.plurals.signup_social_friends_people_from_vkontakte_using_evverel;  break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    /**
     * Same mapping for the no-friends toast text, and it also throws for SEARCH.
     */
    public int headerNoFriendsFoundStringIdForType(RequestDefinition requestDefinition){
        int result;
        switch (requestDefinition){
            case SEARCH_FACEBOOK:    result = R.string.search_s_no_facebook_friends;   break;
            case SEARCH_TWITTER:     result = R.string.search_s_no_twitter_friends;    break;
            case SEARCH_VK:          result = R.string.search_s_no_vk_friends;  break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    private void updateCountForStandardSearch(int count) {
        // For a count of 12 this gives the results label, a space and "12", which is then
        // upper-cased for the header.
        String result = getString(R.string.search_s_results) + " " + count;
        mCountHeaderLabel.setText(result.toUpperCase());
    }

    private void loadSocialSearchItems() {
        View facebookItem = findViewById(R.id.facebookSearchItem);
        applyOnClickListener(facebookItem);

        View twitterItem = findViewById(R.id.twitterSearchItem);
        applyOnClickListener(twitterItem);

        View vkItem = findViewById(R.id.vkSearchItem);
        applyOnClickListener(vkItem);

        View inviteItem = findViewById(R.id.inviteFriendsItem);
        applyOnClickListener(inviteItem);

        // The VK entry stays visible only if VK is already connected or the user's country is in
        // the VK list. The invite entry stays visible only if the country allows direct invites.
        if (!isVKShareEnabled()) {
            vkItem.setVisibility(View.GONE);
        }
        if (!isInvitationsCountryEnabled()) {
            inviteItem.setVisibility(View.GONE);
        }
    }

    private boolean isVKShareEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkConnected()
                || AppConfiguration.INSTANCE.isUserCountryEnabled(AppConfiguration.INSTANCE.getVKSupportingCountries());
    }

    private boolean isInvitationsCountryEnabled() {
        List<String> enabledCountries = AppConfiguration.INSTANCE.getDirectInviteEnabledCountries();
        return AppConfiguration.INSTANCE.isUserCountryEnabled(enabledCountries);
    }

    private void applyOnClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = v; // NOSONAR

                // One listener type serves all four entries and tells them apart by view id. The
                // invite entry hides the count header because the invite fragment shows no result
                // count.
                switch (view.getId()) {
                    case R.id.inviteFriendsItem:
                        mCountHeaderLabel.setVisibility(View.GONE);
                        startContactsInviting();
                        break;
                    case R.id.facebookSearchItem:
                        mCountHeaderLabel.setVisibility(View.VISIBLE);
                        loadFacebookFriends();
                        break;
                    case R.id.twitterSearchItem:
                        mCountHeaderLabel.setVisibility(View.VISIBLE);
                        loadTwitterFriends();
                        break;
                    case R.id.vkSearchItem:
                        mCountHeaderLabel.setVisibility(View.VISIBLE);
                        loadVKFriends();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadFacebookFriends() {
        mIsServiceSearch = true;

        // When Facebook is not connected, the list is hidden and the permissions fragment is
        // shown. The menu is rebuilt first, and since mIsServiceSearch is now true, follow-all
        // replaces the search box.
        if (mShareSettings.isFacebookConnected()) {
            triggerFacebookFriendsLoading();
        } else {
            invalidateOptionsMenu();
            setContentViewsHidden(true);
            attachMissingPermissionsFragment();
            hideKeyboard();
        }
    }

    private void triggerFacebookFriendsLoading() {
        // A connected account without friend-read permission also gets the permissions fragment.
        // Its button leads through onPermissionsRequested, facebookSuccess and onTokenUpdated back
        // to this method.
        if (ShareSettingsHelper.INSTANCE.areFacebookFriendsReadable()) {
            setContentViewsHidden(false);
            setFriendsSelectionOptionsViewHidden(true);
            loadExternalServiceFriends(ShareSettings.ShareType.FACEBOOK);
        } else {
            setContentViewsHidden(true);
            attachMissingPermissionsFragment();
        }
    }

    private void attachMissingPermissionsFragment() {
        // The fragment goes on the back stack, so isMissingPermissionsFragmentShown can count
        // entries and closeMissingPermissionsFragment can pop it. Committing while allowing state
        // loss lets this run even after state has been saved.
        MissingFriendsPermissionFragment fragment = new MissingFriendsPermissionFragment().withCallback(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentFrame, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    private boolean isMissingPermissionsFragmentShown() {
        // Counts any back-stack entry, so the invite contacts fragment also makes this true.
        return getSupportFragmentManager().getBackStackEntryCount() >= 1;
    }

    @Override
    public void onPermissionsRequested() {
        mFacebookHelper.requestReadPermissions(this);
    }

    @Override
    public void facebookSuccess() {
        // Friends are marked readable locally before the current access token is pushed.
        // onTokenUpdated continues the flow once the server has the token.
        ShareSettingsHelper.INSTANCE.setFacebookFriendsReadable(true);
        SocialAccessTokenSubmitter submitter = new SocialAccessTokenSubmitter(this).withSubmitCallback(this);
        AccessToken token = AccessToken.getCurrentAccessToken();
        submitter.pushTokenToServer(SocialService.FACEBOOK, new FacebookAccessToken(token.getToken()));
    }

    @Override
    public void facebookFailure(boolean isCancelled) {
        // A cancelled login is silent, and only other failures show a toast.
        if (!isCancelled) {
            showToastMessage(R.string.errors_something_went_wrong);
        }
    }

    @Override
    public void onTokenUpdated() {
        // Settings are reread first so that triggerFacebookFriendsLoading sees the new connection
        // state. Only then is the permissions fragment popped.
        fetchSharingSettings();
        closeMissingPermissionsFragment();
        triggerFacebookFriendsLoading();
    }

    private void closeMissingPermissionsFragment() {
        getSupportFragmentManager().popBackStack();
    }

    private void loadTwitterFriends() {
        mIsServiceSearch = true;

        if (mShareSettings.isTwitterConnected()) {
            loadExternalServiceFriends(ShareSettings.ShareType.TWITTER);
        } else {
            showToastMessage(R.string.search_s_connect_with_twitter_to_find_your_friends);
            // The request code is the RequestType ordinal, so onActivityResult can recognise the
            // return from settings and reread them.
            openServicesSettings(RequestType.TWITTER.ordinal());
        }
    }

    private void startContactsInviting() {
        hideKeyboard();
        // Opens the invite fragment at once when the contacts permission is held. Otherwise the
        // permission is requested, and the dispatcher opens the fragment from
        // onRequestPermissionsResult.
        SearchActivityPermissionsDispatcher.openContactsInvitingFragmentWithCheck(this);
    }

    /**
     * Package-private so the permissions dispatcher in this package can call it.
     */
    void openContactsInvitingFragment() {
        setFriendsSelectionOptionsViewHidden(true);
        InviteContactsFragment fragment = new InviteContactsFragment();

        String tag = InviteContactsFragment.class.getName();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentFrame, fragment, tag)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that a granted contacts request opens the invite fragment.
        SearchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void loadVKFriends() {
        mIsServiceSearch = true;

        if (mShareSettings.isVKConnected()) {
            loadExternalServiceFriends(ShareSettings.ShareType.VK);
        } else {
            showToastMessage(R.string.search_s_connect_with_vkontakte_to_find_your_friends);
            openServicesSettings(RequestType.VK.ordinal());
        }
    }

    private void loadExternalServiceFriends(ShareSettings.ShareType type) {
        // A service lookup replaces the list, so paging is reset and the spinner is shown. Each
        // case also records mLastRequest, so refresh, paging and follow-all target the same
        // service.
        mIsLoadingMore = false;
        setRefreshing(true);
        RequestDefinition requestDefinition = null; // NOSONAR

        switch (type) {
            case FACEBOOK:
                requestDefinition = RequestDefinition.SEARCH_FACEBOOK;
                mLastRequest = requestDefinition;
                StatisticsManager.INSTANCE.addPageRender(StatisticType.FRIENDS_SEARCH_FACEBOOK.name());
                break;
            case TWITTER:
                requestDefinition = RequestDefinition.SEARCH_TWITTER;
                mLastRequest = requestDefinition;
                StatisticsManager.INSTANCE.addPageRender(StatisticType.FRIENDS_SEARCH_TWITTER.name());
                break;
            case VK:
                requestDefinition = RequestDefinition.SEARCH_VK;
                mLastRequest = requestDefinition;
                StatisticsManager.INSTANCE.addPageRender(StatisticType.FRIENDS_SEARCH_VK.name());
                break;
            default:
                break;
        }

        // A service search always starts from the first page.
        fetchUsers(requestDefinition, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from a settings screen rereads settings. Everything else, a cancelled
        // settings screen included, goes to the Facebook helper for its login result.
        if (settingsWereRequested(requestCode) && resultCode == Activity.RESULT_OK) {
            fetchSharingSettings();
        } else {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean settingsWereRequested(int requestCode) {
        // Matches request codes 1, 2 and 3, the ordinals of FACEBOOK, TWITTER and VK. NONE's code
        // 0 is not matched.
        return requestCode == RequestType.FACEBOOK.ordinal()
                || requestCode == RequestType.TWITTER.ordinal()
                || requestCode == RequestType.VK.ordinal();
    }

    private boolean isInviteContactsFragmentDisplayed() {
        Fragment currentlyDisplayedFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        return currentlyDisplayedFragment != null && currentlyDisplayedFragment instanceof InviteContactsFragment;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the invite fragment is shown, onCreateOptionsMenu inflates no items, so none are
        // looked up here. Service mode shows follow-all and hides the search box, and it also
        // clears the search view's focus.
        if (!isInviteContactsFragmentDisplayed()) {
            menu.findItem(R.id.actionSearchView).setVisible(!mIsServiceSearch);
            menu.findItem(R.id.actionFollowAll).setVisible(mIsServiceSearch);

            if (mIsServiceSearch) {
                mSearchView.clearFocus();
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean onCreateOptionsMenu;

        // mSearchView is assigned only in this branch, and onPrepareOptionsMenu and resetViews
        // both use it.
        if (isInviteContactsFragmentDisplayed()) {
            onCreateOptionsMenu =  super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_search, menu);
            mSearchView = (DelayedSearchView)
                    MenuItemCompat.getActionView(menu.findItem(R.id.actionSearchView));
            mSearchView.setOnQueryDoneCallback(this);
            onCreateOptionsMenu = true;
        }

        return onCreateOptionsMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;
            case R.id.actionFollowAll:
                followAllExternalFriendsForService();
                //fall through to default
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;
    }

    private void followAllExternalFriendsForService() {
        // Follow-all needs a service lookup with at least one listed user; otherwise the tap sends
        // nothing.
        boolean isValidRequest = !mAdapter.isEmpty() && mLastRequest != RequestDefinition.SEARCH;

        if (isValidRequest) {
            Requestable<FollowshipsResponse> request = new FollowAllRequest(mLastRequest);
            NetworkActionMaker.MAKE.networkRequest(request, new FollowCallback());
        }
    }

    private class FollowCallback implements NetworkActionCallback<FollowshipsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<FollowshipsResponse> result) {
            setRefreshing(false);

            // On success every listed user is flagged as followed in the adapter. On error the
            // response's message resource is shown.
            if (result.getData().getError() == null) {
                mAdapter.markAllFollowing();
                showToastMessage(R.string.misc_messages_done);
            } else {
                showToastMessage(result.getData().getErrorMessageResource());
            }
        }
    }

    @Override
    public void onQueryDone(String query) {
        // An unchanged query is ignored, so the list is not reloaded. A new query pops any stacked
        // fragment, switches back to free-text search and loads page one.
        boolean shouldSearch = !mLastSearchQuery.equals(query);

        if (shouldSearch) {
            mLastSearchQuery = query;
            closeMissingPermissionsFragment();
            mIsLoadingMore = false;
            setRefreshing(true);

            mLastRequest = RequestDefinition.SEARCH;
            fetchUsers(mLastRequest, 0);
        }
    }

    @Override
    public void onRefresh() {
        mIsLoadingMore = false;
        // Pull-to-refresh reloads page one of whatever was searched last, whether a service lookup
        // or free text.
        fetchLastKnownRequestWithOffset(0);
    }

    private void fetchLastKnownRequestWithOffset(int offset) {
        setRefreshing(true);
        fetchUsers(mLastRequest, offset);
    }

    private void fetchUsers(RequestDefinition definition, int offset) {
        // The offset is the number of items already listed: 0 for a new load, or e.g. 20 once 20
        // users are shown, to fetch the next page.
        Requestable<UsersResponse> request = new SearchRequest(definition, mLastSearchQuery, offset);
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    @Override
    public void onCloseToEnd() {
        // The flag stops repeated close-to-end calls from sending duplicate page requests. The
        // offset is the adapter's current item count, e.g. 40 after two pages of 20.
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            fetchLastKnownRequestWithOffset(mAdapter.getItemCount());
        }
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<UsersResponse> result) {
        // This callback serves both first pages and next pages, and mIsLoadingMore tells them
        // apart in applyResultToList.
        setRefreshing(false);

        if (result.getData().getError() == null) {
            // The menu is rebuilt and the keyboard hidden only on the first page of a service
            // lookup that found someone, so follow-all appears. An error clears mIsLoadingMore so
            // that scrolling can retry.
            if (!mIsLoadingMore && mIsServiceSearch && result.getData().getCount() > 0) {
                invalidateOptionsMenu();
                hideKeyboard();
            }

            applyResultToList(result.getData());
        } else {
            showToastMessage(result.getData().getErrorMessageResource());
            mIsLoadingMore = false;
        }
    }

    public void setFriendsSelectionOptionsViewHidden(boolean hidden) {
        mFriendsSelectionOptionsView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides or shows the count header, the list container and the selection options together.
     */
    public void setContentViewsHidden(boolean hidden) {
        mCountHeaderLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        mSwipeContainer.setVisibility(!hidden ? View.VISIBLE : View.GONE);
        setFriendsSelectionOptionsViewHidden(hidden);
    }

    private void applyResultToList(UsersResponse data) {
        setFriendsSelectionOptionsViewHidden(true);
        updateHeaderCount(data.getCount());

        // A next page is appended to the list. The flag clears when more pages remain, so the next
        // close-to-end can fetch. After the last page it stays true, so paging stops until a
        // refresh, new search or service lookup resets it. A first page replaces the list.
        if (mIsLoadingMore) {
            mAdapter.addItems(data.getUsers());
            mIsLoadingMore = data.hasMore() ? false : true; // NOSONAR
        } else {
            mAdapter.setItems(data.getUsers());
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in steps: first close a stacked fragment and reset, then leave service mode
        // or clear results, and only from an empty plain-search screen finish the activity.
        if (isMissingPermissionsFragmentShown()) {
            closeMissingPermissionsFragment();
            resetViews();
        } else if (mIsServiceSearch || !mAdapter.isEmpty()) {
            resetViews();
        } else {
            finish();
        }
    }

    private void resetViews() {
        // Clears the results, the query box and service mode, then rebuilds the menu so the search
        // box returns.
        mAdapter.clear();
        setContentViewsHidden(false);
        mCountHeaderLabel.setText("");
        mSearchView.setQuery("", false);
        mIsServiceSearch = false;
        invalidateOptionsMenu();
    }

    private void openServicesSettings(int requestCode) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("servicesExtra", true);
        startActivityForResult(intent, requestCode);
    }

    private void hideKeyboard() {
        // The list takes focus first, and its window token is then used to hide the soft keyboard.
        mRecyclerView.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
    }

    private void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue, so the spinner change runs on the UI thread after
        // any pending work.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void showToastMessage(int resourceId) {
        showToastMessage(getString(resourceId));
    }

    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ordinals double as request codes for the settings screen. NONE holds 0, which
     * settingsWereRequested never matches.
     */
    private enum RequestType {NONE, FACEBOOK, TWITTER, VK}
}
