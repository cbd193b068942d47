/*
 * Lists the users who liked an answer, fetched page by page over the network into a recycler
 * adapter. The first page loads in onCreate, and pull-to-refresh reloads from offset 0. Nearing
 * the end of the list requests the next page at the current row count. Both paths end in one
 * network callback, where the shared mIsLoadingMore flag decides whether the response is appended
 * or replaces the rows, and it also blocks overlapping page requests.
 */
package com.evverel.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.core.adapter.DeprecatedPaginatedAdapter;
import com.evverel.adapter.friends.FriendsRecyclerAdapter;
import com.evverel.models.search.UsersWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppUtils;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.RequestParamBuilder;

public class ItemLikesActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, DeprecatedPaginatedAdapter.OnCloseToEndCallBack, NetworkActionCallback<UsersWrapper> {

    private FriendsRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * True while a next-page request is outstanding or after the last page has arrived; false
     * means the next response replaces the list.
     */
    private boolean mIsLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        fetchItemLikes(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_follows, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void loadLayout() {
        setContentView(R.layout.activity_item_likes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_likes));

        initSwipeRefreshLayout();
        initRecyclerView();
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        AppUtils.applyColorScheme(mSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFriends);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FriendsRecyclerAdapter();
        mAdapter.setOnCloseToEndCallBack(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override

    public void onRefresh() {
        // This also re-enables paging that stopped after the last page.
        mIsLoadingMore = false;
        fetchItemLikes(0);
    }

    @Override
    public void onCloseToEnd(int itemsCount) {
        // The flag keeps repeated scroll callbacks from sending duplicate requests for the same
        // offset.
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            // The offset is the adapter's row count, not the itemsCount argument: with 20 rows
            // shown, the request asks for rows from offset 20.
            fetchItemLikes(mAdapter.getItemCount());
        }
    }

    public void fetchItemLikes(int offset) {
        setRefreshing(true);

        // Every page sends the same user and question ids; only the offset changes.
        RequestParam[] params = new RequestParamBuilder().userId(getItemUserId()).questionId(getQuestionId()).offset(offset).limit().build();
        NetworkActionMaker.MAKE.networkRequest(this, RequestDefinition.USERS_ANSWERS_LIKES_GET, this, UsersWrapper.class, params);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<UsersWrapper> result) {
        setRefreshing(false);

        // The error travels inside the data payload. On failure the rows are left untouched and
        // the flag is reset, so scrolling can retry the page.
        if (result.getData().getError() == null) {
            applyResultToList(result.getData());
        } else {
            mIsLoadingMore = false;
            Toast.makeText(this, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
        }
    }

    private void applyResultToList(UsersWrapper data) {
        if (mIsLoadingMore) {
            mAdapter.addItems(data.getUsers());
            // If more pages remain, the flag drops so the next fetch can go out. After the last
            // page it stays true, so further scroll callbacks send nothing until a refresh.
            mIsLoadingMore = !data.hasMore();
        } else {
            // A refresh clears the flag before requesting, so a reload replaces the rows instead
            // of appending them.
            mAdapter.setItems(data.getUsers());
        }
    }

    private void setRefreshing(final boolean refreshing) {
        // The change is queued through post(), so it runs on the view's thread whichever thread
        // calls this.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(refreshing);
            }
        });
    }

    private String getItemUserId() {
        // If the "itemTimestamp" extra is present, its value is used as the user id; otherwise the
        // logged-in user's id comes from local storage.
        return hasUserIdExtra() ? getUserIdExtra() : KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId();
    }

    private String getQuestionId() {
        return getIntent().getStringExtra("itemId");
    }

    private boolean hasUserIdExtra() {
        return getIntent().hasExtra("itemTimestamp");
    }

    private String getUserIdExtra() {
        return getIntent().getStringExtra("itemTimestamp");
    }
}
