/*
 * Shows one answered question with the list of users who liked it, loaded through a chain of
 * requests. onRefresh fetches the question, then the profile of the chosen user, then the first
 * page of likers; each step starts only from the previous step's callback. Scrolling near the end
 * pulls further pages. The shared mIsLoadingMore flag decides whether a page replaces or extends
 * the list. Errors while loading the question or profile show a toast and close the screen, while
 * errors on likers only show a toast.
 */
package com.evverel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.answerdetails.AnswerDetailsAdapter;
import com.evverel.adapter.answerdetails.AnswerHeader;
import com.evverel.adapter.answerdetails.LikerListRefresher;
import com.evverel.adapter.answerdetails.divider.TriangleDivider;
import com.evverel.advertisements.BannerView;
import com.evverel.configuration.AppConfiguration;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UniversalSharePanel;
import com.evverel.models.questions.Question;
import com.evverel.models.questions.QuestionsResponse;
import com.evverel.models.search.UsersResponse;
import com.evverel.models.user.User;
import com.evverel.models.user.UserResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchItemLikesRequest;
import com.evverel.network.request.FetchQuestionItemRequest;
import com.evverel.network.request.FetchUserDetailsRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppUtils;

public class AnswerDetailsActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        PaginatedAdapter.OnCloseToEndCallBack, UniversalSharePanel.ShareRequest {

    /**
     * An activity result carrying this code together with RESULT_OK closes this screen and passes
     * the result data back to the caller.
     */
    private static final int POPUP_ACTIVITY_REQUEST_CODE = 123;

    /**
     * Optional. When this is empty, the header profile comes from the answer's author and no user
     * ID is added to the question request.
     */
    private String mUserId;
    /**
     * Assigned in loadProfile just before the first fetchLikes call. Every liker request,
     * including paging, sends this value.
     */
    private String mAuthorId;
    private String mEntityId;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True while a page is being appended and also after the last page has arrived; both states
     * block onCloseToEnd. False means the next page replaces the list.
     */
    private boolean mIsLoadingMore;
    private AnswerDetailsAdapter mAdapter;
    private UniversalSharePanel mSharePanel;
    private BannerView mBannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        loadLayout();
        // Must come after loadLayout, because it uses the refresh layout and the adapter, and it
        // needs the entity ID that loadExtras read.
        onRefresh();
    }

    private void loadExtras() {
        Intent intent = getIntent();

        mUserId = intent.getStringExtra("userIdExtra");
        mEntityId = intent.getStringExtra("questionIdExtra");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {

        // An open share panel takes the back press, so the first press closes the panel rather
        // than the screen.
        if (mSharePanel.isOpened()) {
            mSharePanel.close();
        } else {
            super.onBackPressed();
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_answer_details);
        setupSlidingPanel();
        setupRefreshLayout();
        setupActionBar();
        mBannerView = (BannerView) findViewById(R.id.bannerView);
    }

    private void setupSlidingPanel() {
        mSharePanel = (UniversalSharePanel) findViewById(R.id.slidingPanel);
    }

    private void setupRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        AppUtils.applyColorScheme(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter is created here, so it exists before onCreate calls onRefresh.
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.answerDetailsRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TriangleDivider(this));

        mAdapter = new AnswerDetailsAdapter(new LikeRefreshCallback(), new ItemRemoveCallback());
        mAdapter.setOnCloseToEndCallBack(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.wall_notifications_answer_title));
    }

    @Override
    public void onShareRequested(@NonNull ShareConfiguration configuration) {
        mSharePanel.applyArguments(configuration);
        mSharePanel.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share panel sees every result before this activity checks for its own request code.
        mSharePanel.applyActivityResult(requestCode, resultCode, data);

        if (requestCode == POPUP_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            closeWithSuccessfulResult(data);
        }
    }

    @Override
    public void onRefresh() {
        // Cleared so that the first liker page, fetched once the question and profile load,
        // replaces the list rather than appending to it.
        mIsLoadingMore = false;
        setRefreshing(true);
        loadQuestionById();
    }

    @Override
    public void onCloseToEnd() {
        // Skipped while a page is in flight or after the last page. For example, a header plus 20
        // likers gives 21 items, so the next request uses offset 20.
        if (!mIsLoadingMore) {
            setRefreshing(true);
            mIsLoadingMore = true;
            // The current item count less the header row, set before the first page, is used as
            // the offset.
            fetchLikes(mAdapter.getItemCount() - 1);
        }

    }

    private void setupBanner(final User user) {
        // The banner is configured only for users who should see ads; otherwise it stays
        // unconfigured.
        if (user.shouldShowAds()) {
            mBannerView.applyConfiguration(AppConfiguration.INSTANCE.getAdvertisementsConfiguration());
        }
    }

    @Override
    protected void onDestroy() {
        mBannerView.onDestroy();
        super.onDestroy();
    }

    private boolean isEmptyUserExtra() {
        return TextUtils.isEmpty(mUserId);
    }

    private void loadQuestionById() {
        FetchQuestionItemRequest request = new FetchQuestionItemRequest(mEntityId);

        if (!isEmptyUserExtra()) {
            request.appendUserId(mUserId);
        }

        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<QuestionsResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<QuestionsResponse> result) {
                handleNetworkResponse(result.getData());
            }
        });
    }

    public void handleNetworkResponse(final QuestionsResponse result) {
        // Only the first question is used. An empty list is treated like an error: the spinner
        // stops and the screen closes with the response's error message.
        if (result.getError() == null && !result.getQuestions().isEmpty()) {
            Question question = result.getQuestions().get(0);
            loadProfile(question);
        } else {
            setRefreshing(false);
            announceErrorAndFinish(result.getErrorMessageResource());
        }
    }

    private void loadProfile(final Question question) {
        // The header shows the user from the extra when one was given, otherwise the answer's
        // author.
        String authorId = isEmptyUserExtra() ? question.getAnswer().getAuthorUserId() : mUserId;

        Requestable<UserResponse> request = new FetchUserDetailsRequest(authorId);

        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<UserResponse>() {

            @Override
            public void onNetworkActionDone(final ResponseWrapper<UserResponse> result) {
                if (result.getData().getError() == null) {
                    User user = result.getData().getUser();
                    setupBanner(user);
                    mAdapter.setHeader(new AnswerHeader(user, question));
                    // This is always the answer's author, even when the header shows a different
                    // user from the extra, because liker requests are keyed by author and entity.
                    mAuthorId = question.getAnswer().getAuthorUserId();
                    // mIsLoadingMore was cleared by onRefresh, so this page replaces the list.
                    fetchLikes(0);
                } else {
                    setRefreshing(false);
                    announceErrorAndFinish(result.getData().getErrorMessageResource());
                }
            }
        });
    }

    private void fetchLikes(final int offset) {
        Requestable<UsersResponse> request = new FetchItemLikesRequest(mAuthorId, mEntityId, offset);
        NetworkActionMaker.MAKE.networkRequest(request, new UsersCallback());
    }

    private class UsersCallback implements NetworkActionCallback<UsersResponse> {
        @Override
        public void onNetworkActionDone(final ResponseWrapper<UsersResponse> result) {
            // The spinner is stopped on both success and failure.
            setRefreshing(false);
            if (result.getData().getError() == null) {
                applyResultToList(result.getData());
            } else {
                // Clearing the flag after a failure lets a later scroll near the end retry the
                // same offset.
                mIsLoadingMore = false;
                Toast.makeText(AnswerDetailsActivity.this, result.getData().getErrorMessageResource(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void applyResultToList(final UsersResponse data) {
        if (mIsLoadingMore) {
            mAdapter.addItems(data.getUsers());
        } else {
            mAdapter.setItems(data.getUsers());
        }

        // Also blocks further paging once the last page has arrived
        mIsLoadingMore = !data.hasMore();
    }

    /**
     * Posts to the view's message queue, so the change runs on the UI thread after any pending
     * layout pass.
     */
    private void setRefreshing(final boolean refreshing) {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void announceErrorAndFinish(final int errorMessageStringId) {
        Toast.makeText(this, errorMessageStringId, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Sets RESULT_OK with the given intent and closes the screen; used for both popup results and
     * item deletion.
     */
    private void closeWithSuccessfulResult(final Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A delete request closes the screen, returning the item ID under "reportResult" for the
     * caller to act on.
     */
    private class ItemRemoveCallback implements ItemRemovingHolder.ItemDeleteRequester {

        @Override
        public void onItemDeleteRequested(final String itemId) {
            Intent intent = new Intent();
            intent.putExtra("reportResult", itemId);
            closeWithSuccessfulResult(intent);
        }
    }

    private class LikeRefreshCallback implements LikerListRefresher {

        /**
         * Reloads likers from offset 0 and replaces the list. It does not show the refresh
         * spinner, but UsersCallback still hides it when the reply comes.
         */
        @Override
        public void refreshLikerList() {
            mIsLoadingMore = false;
            fetchLikes(0);
        }
    }
}
