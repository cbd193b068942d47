package com.evverel.search;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.request.SearchRequest;
import com.evverel.network.request.SearchUserRequest;

/**
 * Instagram variant of the social search screen. It supplies only the request type and the empty
 * and count text resources.
 */
public class SearchInstagramFragment extends BaseSocialSearchFragment<User> {
    @Override
    RequestDefinition getSearchRequestDefinition() {
        return RequestDefinition.SEARCH_INSTAGRAM;
    }

    @Override
    SearchRequest<User> getSearchRequest() {
        // The request is built from the same definition the base class sees.
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    public String getPageName() {
        // The page name is the simple class name, so renaming the class changes the reported name.
        return SearchInstagramFragment.class.getSimpleName();
    }

    @StringRes
    @Override
    int getEmptyFriendsResource() {
        return R.string.profile_friends_connect_instagram_empty_description;
    }

    @PluralsRes
    @Override
    int getFriendsCountResource() {
        return R.plurals.account_settings_instagram_count;
    }
}
