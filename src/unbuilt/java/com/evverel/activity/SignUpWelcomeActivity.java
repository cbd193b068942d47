package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.friends.FriendsRecyclerAdapter;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.models.search.FollowshipsResponse;
import com.evverel.models.search.UsersResponse;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.request.FetchSharingSettingsRequest;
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
import com.evverel.utils.LanguageUtils;
import com.facebook.AccessToken;

/**
 * Welcome screen shown after sign-up, listing Facebook friends to follow. Loading starts with the
 * share settings, and friends are fetched only when Facebook is connected and friends are
 * readable. A skip button or an empty result leads on to MainActivity.
 */
public class SignUpWelcomeActivity extends AppCompatActivity
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    PaginatedAdapter.OnCloseToEndCallBack, SocialAccessTokenSubmitter.OnTokenSubmittedListener, FacebookUtility.SimpleFacebookCallback {

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private FriendsRecyclerAdapter mFriendsAdapter;
  private FacebookUtility mFacebookHelper;
  private FloatingActionButton mSkipButton;

  /**
   * True while a next page is being requested or appended. It gates onCloseToEnd so only one page
   * request runs at a time, and applyResultToList reads it to choose append over replace.
   */
  private boolean mIsLoadingMore;

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.activity_welcome);

    setupLayout();
    fetchSharingSettings();
    // The helper is created after fetchSharingSettings has been issued. Its callbacks only arrive
    // through later user actions.
    mFacebookHelper = new FacebookUtility(this);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Follow-all is hidden until the adapter holds at least one friend. FriendsCallback calls
    // invalidateOptionsMenu so this check runs again once results arrive.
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
    LanguageUtils.INSTANCE.updateLocale(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1234 triggers a reload of the friends list. Every other result is passed to the
    // Facebook helper, so that login results reach it.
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
    // Hide first and show after 300 ms so the button animates in rather than simply appearing.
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
    if (settingsHelper.isFacebookConnected() && settingsHelper.areFacebookFriendsReadable()) {
      // Offset 0 starts from the first page. onRefresh clears mIsLoadingMore beforehand, so the
      // result replaces the list instead of being appended.
      fetchFacebookFriends(0);
    } else {
      showLoading(false);
    }
  }

  @Override
  public void onCloseToEnd() {
    // This skips the call when the list is empty, so the first page is never requested from here.
    // Paging continues from the current item count; for example, 20 items loaded gives offset 20.
    if (!mIsLoadingMore && !mFriendsAdapter.isEmpty()) {
      mIsLoadingMore = true;
      fetchFacebookFriends(mFriendsAdapter.getItemCount());
    }
  }

  @Override
  public void onRefresh() {
    mIsLoadingMore = false;
    triggerFacebookSearchIfRequested();
  }

  private void fetchFacebookFriends(int offset) {
    showLoading(true);
    Requestable<UsersResponse> request = new SearchRequest(RequestDefinition.SEARCH_FACEBOOK, "", offset);
    NetworkActionMaker.MAKE.networkRequest(request, new FriendsCallback());
    StatisticsManager.INSTANCE.addPageRender(StatisticType.FRIENDS_SEARCH_FACEBOOK.name());
  }

  private void applyResultToList(UsersResponse result) {
    if (mIsLoadingMore) {
      mFriendsAdapter.addItems(result.getUsers());
      // After an appended page, the flag stays true only when the server reports no more pages.
      // That blocks any further onCloseToEnd requests. While more pages remain, it resets to
      // false.
      mIsLoadingMore = !result.hasMore();
    } else {
      // Replaces the whole list, as on the first load or a refresh.
      mFriendsAdapter.setItems(result.getUsers());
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
    Requestable<FollowshipsResponse> request = new FollowAllRequest(RequestDefinition.FOLLOW_ALL_FB);
    NetworkActionMaker.MAKE.networkRequest(request, new FollowAllCallback());
  }

  public void fetchSharingSettings() {
    showLoading(true);
    NetworkActionMaker.MAKE.networkRequest(new FetchSharingSettingsRequest(), new ShareSettingsCallback());
  }

  @Override
  public void facebookSuccess() {
    // This marks friends readable locally before the token is pushed. The settings fetched later
    // in onTokenUpdated then overwrite it.
    ShareSettingsHelper.INSTANCE.setFacebookFriendsReadable(true);
    SocialAccessTokenSubmitter tokenSubmitter = new SocialAccessTokenSubmitter(this).withSubmitCallback(this);
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    tokenSubmitter.pushTokenToServer(SocialService.FACEBOOK, new FacebookAccessToken(accessToken.getToken()));
  }

  @Override
  public void facebookFailure(boolean cancelled) {
    // A user cancelling the Facebook dialog is not treated as an error and shows no message.
    if (!cancelled) {
      showToastMessage(R.string.errors_auth_missing);
    }
  }

  @Override
  public void onTokenUpdated() {
    fetchSharingSettings();
  }

  private void openMainActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    // Forward the incoming data URI to MainActivity. The newUser extra tells it the account was
    // just created.
    intent.setData(getIntent().getData());
    intent.putExtra("newUser", true);
    startActivity(intent);
    finish();
  }

  private void showLoading(final boolean loading) {
    // Network callbacks may arrive off the main thread, so the spinner is always updated on the UI
    // thread.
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
      if (response.getData().getError() == null) {
        ShareSettingsHelper.INSTANCE.initialize(response.getData().getSettings());
        // Settings must be initialised before this call, because the Facebook checks it uses read
        // them.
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
        // An empty friends result ends the welcome flow and goes straight to the main screen.
        if (response.getData().getCount() > 0) {
          invalidateOptionsMenu();
          hideEmptyView();
          applyResultToList(response.getData());
        } else {
          showToastMessage(R.string.search_s_no_facebook_friends);
          openMainActivity();
        }
      } else {
        showToastMessage(response.getData().getErrorMessageResource());
      }
    }
  }
}
