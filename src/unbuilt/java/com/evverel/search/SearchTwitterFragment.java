/*
 * Fills in the generic social friend search for the SEARCH_TWITTER request: the definition itself,
 * a SearchUserRequest built from it, the strings for no friends and for the friend count, and the
 * page name.
 */
package com.evverel.search;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;

public class SearchTwitterFragment extends BaseSocialSearchFragment<User> {

    @Override
    RequestDefinition getSearchRequestDefinition() {
        return RequestDefinition.SEARCH_TWITTER;
    }

    @Override
    SearchRequest<User> getSearchRequest() {
        // Built from getSearchRequestDefinition, so the request always matches the definition
        // above.
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    int getEmptyFriendsResource() {
        return R.string.search_s_no_twitter_friends;
    }

    @Override
    int getFriendsCountResource() {
        return R.plurals.signup_social_friends_people_from_twitter_using_evverel;
    }

    @Override
    public String getPageName() {
        return "Follow: TW";
    }
}
