/*
 * Runs the friend search list on top of BasicListLoader and adds an enabled switch. While the
 * loader is disabled, scrolling loads nothing and arriving responses are dropped. While it is
 * enabled, each response goes through the base handling first, then updates the result count label
 * and the activity views for the social network that was searched.
 */
package com.evverel.loader;

import android.view.View;
import android.widget.AbsListView;

import com.evverel.FriendsSearchActivity;
import com.evverel.adapter.FriendsSearchAdapter;
import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.model.UserDetails;
import com.evverel.utils.AppConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLoader extends BasicListLoader<UserDetails> {
    /**
     * This is the JSON array key passed to the base loader.
     */
    private static final String USERS = "users";
    public static final int MINIMAL_SEARCH_QUERY_LENGTH = 3;

    private final FriendsSearchAdapter mUsersAdapter;
    private final FriendsSearchActivity mFriendsSearchActivity;
    private boolean mIsEnabled = false;

    public SearchLoader(FriendsSearchActivity activity, FriendsSearchAdapter adapter, APICall apiCall, ItemBuilder<UserDetails> itemBuilder) {
        super(activity, adapter, apiCall, USERS, itemBuilder);
        mFriendsSearchActivity = activity;
        mUsersAdapter = adapter;
    }

    public void enable() {
        mIsEnabled = true;
    }

    /**
     * Clears the results on screen and hides the inherited loadingIndicator when it exists, so a
     * response that arrives after this call cannot refill the list.
     */
    public void disable() {
        mIsEnabled = false;
        mUsersAdapter.clear();
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Gating scrolling stops the base loader from fetching more pages while the loader is
     * disabled.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsEnabled) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void handleData(APIRequest apiRequest, JSONObject jsonData) throws JSONException {
        if (mIsEnabled) {
            super.handleData(apiRequest, jsonData);
            // For all three search calls, the count is shown in parentheses. For example, a count
            // of 12 becomes "(12)".
            if ((apiRequest.apiCall == APICall.SEARCH ||
                    apiRequest.apiCall == APICall.SEARCH_TWITTER ||
                    apiRequest.apiCall == APICall.SEARCH_FACEBOOK)
                    && jsonData.has("count")) {
                int usersCount = jsonData.getInt("count");
                mFriendsSearchActivity.setSearchResultsCount("(" + usersCount + ")");
            }
            // Facebook results only update the views with the server count. Twitter results are
            // parsed again by the activity.
            if (apiRequest.apiCall == APICall.SEARCH_FACEBOOK) {
                if (jsonData.has("count")) {
                    mFriendsSearchActivity.updateViews(jsonData.getInt("count"), AppConstants.SocialNetwork.FACEBOOK);
                }
            } else if (apiRequest.apiCall == APICall.SEARCH_TWITTER) {
                parseTwitterUsers(jsonData);
            }
        }
    }

    /**
     * A non-empty parsed list is put into the adapter, and the views are updated with its size. An
     * empty list only hides the progress dialog and leaves the adapter as it was.
     */
    private void parseTwitterUsers(JSONObject jsonData) {
        List<UserDetails> users = mFriendsSearchActivity.parseUsersFromJsonResponse(jsonData);
        if (!users.isEmpty()) {
            mUsersAdapter.setItems(users);
            mFriendsSearchActivity.updateViews(users.size(), AppConstants.SocialNetwork.TWITTER);
        } else {
            mFriendsSearchActivity.hideProgressDialog();
        }
    }
}
