/*
 * Supplies the Facebook variant of the social friend search: the request definition, a user search
 * request built from it, and its empty-state and count strings. When the host SearchActivity was
 * opened in the after-signup mode, the base menu is replaced by a skip menu, and both skipping and
 * following everyone finish the activity.
 */
package com.evverel.search;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;

public class SearchFacebookFragment extends BaseSocialSearchFragment<User> {

    @Override
    RequestDefinition getSearchRequestDefinition() {
        return RequestDefinition.SEARCH_FACEBOOK;
    }

    @Override
    void onFollowedAll() {
        super.onFollowedAll();
        if (isOpenedAfterSignup()) {
            exitActivity();
        }
    }

    @Override
    SearchRequest<User> getSearchRequest() {
        // Built from getSearchRequestDefinition, so both always use the same definition.
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (isOpenedAfterSignup()) {
            menuInflater.inflate(R.menu.menu_skip, menu);
        } else {
            super.onCreateOptionsMenu(menu, menuInflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Skip finishes the activity but still passes the item to the base class.
        if (item.getItemId() == R.id.actionSkip) {
            exitActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isOpenedAfterSignup() {
        // The cast requires the fragment to be hosted by SearchActivity.
        return ((SearchActivity)getLifecycleActivity()).shouldOpenFacebookFollowAllAfterSignup();
    }

    private void exitActivity() {
        final Activity activity = getLifecycleActivity();
        // Skips finishing when the fragment is detached or the activity is already finishing, so
        // repeated calls finish it only once.
        if (isAdded() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    int getEmptyFriendsResource() {
        return R.string.search_s_no_facebook_friends;
    }

    @Override
    int getFriendsCountResource() {
        return R.plurals.signup_social_friends_people_from_facebook_using_evverel;
    }

    @Override
    public String getPageName() {
        return "Follow: FB";
    }
}
