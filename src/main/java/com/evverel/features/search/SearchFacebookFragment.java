/*
 * Facebook variant of the social friend search: it supplies the SEARCH_FACEBOOK request, Facebook
 * text resources and its page name. When SearchActivity was opened with the signup flag, the menu
 * becomes a skip menu, and both skipping and following everyone close the activity.
 */
package com.evverel.features.search;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;
import com.evverel.network.utils.RequestDefinition;

public class SearchFacebookFragment extends BaseSocialSearchFragment<User> {

    @Override
    protected RequestDefinition getSearchRequestDefinition() {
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
    protected SearchRequest<User> getSearchRequest() {
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isOpenedAfterSignup()) {
            inflater.inflate(R.menu.menu_skip, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Skip closes the activity but still passes the item on to the superclass.
        if (item.getItemId() == R.id.actionSkip) {
            exitActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean isOpenedAfterSignup() {
        // The cast means this fragment works only when hosted by SearchActivity.
        return ((SearchActivity) getActivity()).shouldOpenFacebookFollowAllAfterSignup();
    }

    private void exitActivity() {
        Activity activity = getActivity();
        // getActivity is non-null while isAdded holds, and the finishing check avoids finishing
        // twice.
        if (isAdded() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected int getEmptyFriendsResource() {
        return R.string.search_s_no_facebook_friends;
    }

    @Override
    protected int getFriendsCountResource() {
        return R.plurals.signup_social_friends_people_from_facebook_using_evverel;
    }

    @Override
    public String getPageName() {
        return "Follow: FB";
    }
}
