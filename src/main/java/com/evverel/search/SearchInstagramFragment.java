/*
 * Configures the shared social search screen for Instagram users: the base fragment gets the
 * request kind, the request object, a page name and the empty and count texts from these
 * overrides.
 */
package com.evverel.search;

import com.evverel.features.search.BaseSocialSearchFragment;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;

public class SearchInstagramFragment extends BaseSocialSearchFragment<User> {
    @Override
    protected RequestDefinition getSearchRequestDefinition() {
        return RequestDefinition.SEARCH_INSTAGRAM;
    }

    @Override
    protected SearchRequest<User> getSearchRequest() {
        // Builds the user search from the definition returned above, so the two always match.
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    public String getPageName() {
        return SearchInstagramFragment.class.getSimpleName();
    }

    @StringRes
    @Override
    protected int getEmptyFriendsResource() {
        return R.string.profile_friends_connect_instagram_empty_description;
    }

    @PluralsRes
    @Override
    protected int getFriendsCountResource() {
        // A plural resource, so the text is chosen by quantity.
        return R.plurals.account_settings_instagram_count;
    }
}
