/*
 * Specializes BaseSocialSearchFragment for phone-contact results by overriding its hooks: the
 * request definition, the typed search request, the empty-friends string, the friends-count plural
 * and the page name.
 */
package com.evverel.search

import com.evverel.R
import com.evverel.model.domain.search.SearchUserContact
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.search.SearchRequest
import com.evverel.network.request.SearchUserContactRequest
import com.evverel.features.search.BaseSocialSearchFragment

class SearchContactsFragment: BaseSocialSearchFragment<SearchUserContact>() {
    override fun getSearchRequestDefinition() = RequestDefinition.SEARCH_PHONE_CONTACTS
    /**
     * Built from getSearchRequestDefinition(), so the request always matches the definition
     * returned above.
     */
    override fun getSearchRequest(): SearchRequest<SearchUserContact> = SearchUserContactRequest(getSearchRequestDefinition())
    override fun getEmptyFriendsResource() = R.string.empty_friends_phone
    override fun getFriendsCountResource() = R.plurals.not_on_ask
    override fun getPageName() = "Follow: Contacts"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
