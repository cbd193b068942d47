/*
 * Shows the Facebook friends a new user can follow right after sign-up, then hands off to the main
 * screen. On creation it fetches the sharing settings. ShareSettingsCallback stores them in
 * ShareSettingsHelper and, when Facebook is connected and friends are readable, requests pages of
 * the Facebook friend search, which FriendsCallback loads into the recycler. Granting Facebook
 * permission submits the token to the server, and onTokenUpdated re-fetches the settings so the
 * same path runs again. Skipping, a successful follow-all or an empty result opens MainActivity
 * and finishes this screen.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.friends.FriendsRecyclerAdapter;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.network.response.follow.FollowshipsResponse;
import com.evverel.features.search.UsersResponse;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.follow.FollowAllRequest;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.AppUtils;
import com.evverel.util.LanguageUtils;
import com.facebook.AccessToken;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;
import com.evverel.core.adapter.DeprecatedPaginatedAdapter;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.social.facebook.FacebookPermissionRequester;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.Requestable;

public class SignUpWelcomeActivity extends AppCompatActivity
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    DeprecatedPaginatedAdapter.OnCloseToEndCallBack, SocialAccessTokenSubmitter.OnTokenSubmittedListener, FacebookUtility.SimpleFacebookCallback {

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private FriendsRecyclerAdapter mFriendsAdapter;
  private FacebookPermissionRequester mFacebookHelper;
  private FloatingActionButton mSkipButton;

  /**
   * Shared by paging, refresh and the result handler. It is true while a next page is in flight,
   * and after a page arrives it stays true when the server reports no more pages, which stops
   * onCloseToEnd from requesting more until a refresh resets it.
   */
  private boolean mIsLoadingMore;

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.activity_welcome);

    setupLayout();
    // Settings must load before any friend search, because triggerFacebookSearchIfRequested reads
    // ShareSettingsHelper, which ShareSettingsCallback initializes.
    fetchSharingSettings();
    mFacebookHelper = new FacebookPermissionRequester();
    mFacebookHelper.setConnectionCallback(this);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Follow-all stays hidden while the adapter is empty. FriendsCallback calls
    // invalidateOptionsMenu after a non-empty page so this check runs again and shows the item.
    menu.findItem(R.id.actionFollowAll).setVisible(!mFriendsAdapter.isEmpty());
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_welcome, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isConsumed;
    switch (item.getItemId()) {
      case R.id.actionFollowAll:
        followAllFriends();
        isConsumed = true;
        break;
      default:
        isConsumed = super.onOptionsItemSelected(item);
        break;
    }
    return isConsumed;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LanguageUtils.instance().setLocale(this, KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getUserLanguage());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1234 reloads the friends list from the first page. Every other result goes to
    // the Facebook helper so it can complete its permission flow.
    if (requestCode == 1234) {
      onRefresh();
    } else {
      mFacebookHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.welcomeActionSkip:
        openMainActivity();
        break;
      case R.id.requestFacebookFriendsPermission:
        mFacebookHelper.requestReadPermissions(this);
        break;
    }
  }

  private void setupLayout() {
    setupActionBar();
    setupSwipeRefreshLayout();
    setupRecycler();
    setupClickActions();
    // Must run after setupClickActions, which assigns mSkipButton.
    showSkipActionWithAnimation();
  }

  private void setupActionBar() {
    setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
    setTitle(R.string.signup_social_friends_welcome);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

  private void setupClickActions() {
    mSkipButton = (FloatingActionButton) findViewById(R.id.welcomeActionSkip);
    mSkipButton.setOnClickListener(this);
    findViewById(R.id.requestFacebookFriendsPermission).setOnClickListener(this);
  }

  private void showSkipActionWithAnimation() {
    // The button is hidden at once and shown again 300 ms later, so it appears after the screen
    // opens rather than with it.
    mSkipButton.hide();
    mSkipButton.postDelayed(new Runnable() {
      @Override
      public void run() {
        mSkipButton.show();
      }
    }, 300);
  }

  private void setupRecycler() {
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.welcomeFacebookFriendsRecycler);
    LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(this);
    staggeredGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(staggeredGridLayoutManager);
    mFriendsAdapter = new FriendsRecyclerAdapter();
    mFriendsAdapter.setOnCloseToEndCallBack(this);
    recyclerView.setAdapter(mFriendsAdapter);
  }

  private void setupSwipeRefreshLayout() {
    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    AppUtils.applyColorScheme(mSwipeRefreshLayout);
  }

  private void triggerFacebookSearchIfRequested() {
    ShareSettingsHelper settingsHelper = ShareSettingsHelper.INSTANCE;
    // Without both a connected account and readable friends there is nothing to search, so only
    // the refresh spinner is stopped.
    if (settingsHelper.isFacebookConnected() && settingsHelper.areFacebookFriendsReadable()) {
      fetchFacebookFriends(0);
    } else {
      showLoading(false);
    }
  }

  @Override
  public void onCloseToEnd(int itemsCount) {
    // The check blocks duplicate page requests while one is in flight and blocks paging an empty
    // list. The offset is the current item count, so with 20 items loaded the next request asks
    // for offset 20.
    if (!mIsLoadingMore && !mFriendsAdapter.isEmpty()) {
      mIsLoadingMore = true;
      fetchFacebookFriends(mFriendsAdapter.getItemCount());
    }
  }

  @Override
  public void onRefresh() {
    // Clearing the flag makes the next result replace the list instead of appending to it.
    mIsLoadingMore = false;
    triggerFacebookSearchIfRequested();
  }

  private void fetchFacebookFriends(int offset) {
    showLoading(true);
    // Only the offset changes between page requests.
    RequestParam[] params = new RequestParamBuilder().limit().offset(offset).build();
    NetworkActionMaker.MAKE.networkRequest(this, RequestDefinition.SEARCH_FACEBOOK, new FriendsCallback(), UsersResponse.class, params);
    // A page-render statistic is recorded for every friends request, including each later page.
    StatisticsManager.instance().addPageRender(StatisticType.FRIENDS_SEARCH_FACEBOOK.name());
  }

  private void applyResultToList(UsersResponse result) {
    // For example, a refresh clears the flag, so the first page goes through setItems. If hasMore
    // is true the flag becomes false, and the next onCloseToEnd sets it, requests a page and
    // appends it here.
    if (mIsLoadingMore) {
      mFriendsAdapter.addItems(result.getUsers());
      mIsLoadingMore = !result.getHasMore();
    } else {
      mFriendsAdapter.setItems(result.getUsers());
      mIsLoadingMore = !result.getHasMore();
    }
  }

  private void hideEmptyView() {
    findViewById(R.id.welcomeEmptyView).setVisibility(View.GONE);
  }

  private void showToastMessage(int message) {
    showToastMessage(getString(message));
  }

  private void showToastMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void followAllFriends() {
    showLoading(true);
    Requestable<FollowshipsResponse> request = new FollowAllRequest(RequestDefinition.FOLLOW_ALL_FB, null);
    NetworkActionMaker.MAKE.networkRequest(request, new FollowAllCallback());
  }

  public void fetchSharingSettings() {
    showLoading(true);
    NetworkActionMaker.MAKE.networkRequest(this, RequestDefinition.SETTINGS_SHARING_GET, new ShareSettingsCallback(), ShareSettingsResponse.class);
  }

  @Override
  public void facebookSuccess(AccessToken accessToken) {
    // The flag is set locally before the token is submitted. After the submit, onTokenUpdated
    // re-fetches the settings, which re-runs the search check.
    ShareSettingsHelper.INSTANCE.setFacebookFriendsReadable(true);
    SocialAccessTokenSubmitter tokenSubmitter = new SocialAccessTokenSubmitter().withSubmitCallback(this);
    tokenSubmitter.pushTokenToServer(new SocialService.Facebook(), new SocialAccessToken(accessToken.getToken()));
  }

  @Override
  public void facebookFailure(FacebookUtility.FacebookError error) {
    // A cancelled login shows nothing. Any other failure shows the missing-auth message.
    if (!error.isCancelled()) {
      showToastMessage(R.string.errors_auth_missing);
    }
  }

  @Override
  public void onTokenUpdated() {
    fetchSharingSettings();
  }

  @Override
  public void onError(APIError apiError) {
    showToastMessage(apiError.getErrorMessageResource());
  }

  private void openMainActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    // Forwards the data URI that launched this screen to MainActivity along with the "newUser"
    // extra. finish removes this screen from the back stack.
    intent.setData(getIntent().getData());
    intent.putExtra("newUser", true);
    startActivity(intent);
    finish();
  }

  private void showLoading(final boolean loading) {
    // The spinner change is posted to the UI thread, so showLoading can be called from network
    // callbacks.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mSwipeRefreshLayout.setRefreshing(loading);
      }
    });
  }

  private class ShareSettingsCallback implements NetworkActionCallback<ShareSettingsResponse> {
    @Override
    public void onNetworkActionDone(ResponseWrapper<ShareSettingsResponse> response) {
      // Only a successful load stores the settings and goes on to the friend search. On error the
      // spinner stops and no search starts.
      if (response.getData().getError() == null) {
        ShareSettingsHelper.INSTANCE.initialize(response.getData().getSettings());
        triggerFacebookSearchIfRequested();
      } else {
        showLoading(false);
        showToastMessage(response.getData().getErrorMessageResource());
      }
    }
  }

  private class FollowAllCallback implements NetworkActionCallback<FollowshipsResponse> {
    @Override
    public void onNetworkActionDone(ResponseWrapper<FollowshipsResponse> response) {
      showLoading(false);
      if (response.getData().getError() == null) {
        showToastMessage(R.string.misc_messages_done);
        openMainActivity();
      } else {
        showToastMessage(response.getData().getErrorMessageResource());
      }
    }
  }

  private class FriendsCallback implements NetworkActionCallback<UsersResponse> {
    @Override
    public void onNetworkActionDone(ResponseWrapper<UsersResponse> response) {
      showLoading(false);
      if (response.getData().getError() == null) {
        // A response with zero users, even for a later page, is treated as having no friends: the
        // user is told so and sent to the main screen.
        if (response.getData().getCount() > 0) {
          invalidateOptionsMenu();
          hideEmptyView();
          applyResultToList(response.getData());
        } else {
          showToastMessage(R.string.search_s_no_facebook_friends);
          openMainActivity();
        }
      } else {
        // Clearing the flag after a failed page lets the next scroll near the end try again.
        mIsLoadingMore = false;
        showToastMessage(response.getData().getErrorMessageResource());
      }
    }
  }
}
