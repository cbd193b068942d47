/*
 * Adapts the shared social search fragment to VK by supplying the VK search endpoint, a user
 * search request built from it, VK-specific empty and friend-count strings, and a page name.
 */
package com.evverel.features.search;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;
import com.evverel.network.utils.RequestDefinition;

public class SearchVKFragment extends BaseSocialSearchFragment<User> {

    @Override
    protected RequestDefinition getSearchRequestDefinition() {
        return RequestDefinition.SEARCH_VK;
    }

    @Override
    protected SearchRequest<User> getSearchRequest() {
        // Uses the same SearchUserRequest type as Twitter, so only the endpoint definition differs
        // between the two.
        return new SearchUserRequest(getSearchRequestDefinition());
    }

    @Override
    protected int getEmptyFriendsResource() {
        return R.string.search_s_no_vk_friends;
    }

    @Override
    protected int getFriendsCountResource() {
        // A plurals resource, so the wording can follow the friend count.
        return R.plurals.signup_social_friends_people_from_vkontakte_using_evverel;
    }

    @Override
    public String getPageName() {
        return "Follow: VK";
    }
}
