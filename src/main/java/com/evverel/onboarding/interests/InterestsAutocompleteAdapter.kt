/*
 * Paginated list adapter that shows hashtag suggestions during onboarding. It inflates one row
 * layout per holder and binds each paged HashtagItem into it. It also hands every holder the
 * current selection listener. Loading and paging come from PaginatedAdapter, using the request
 * creator and availability checker passed to the constructor.
 */
package com.evverel.onboarding.interests

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evverel.R
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.model.domain.profile.HashtagItem
import com.evverel.network.utils.UiAvailabilityChecker
import com.evverel.features.profile.hashtags.HashtagAutocompleteHolder

class InterestsAutocompleteAdapter(
    requestCreator: PaginatedDataArray.PaginatedRequestCreator<HashtagItem>,
    uiAvailabilityChecker: UiAvailabilityChecker
) : PaginatedAdapter<HashtagItem, InterestsHashtagAutocompleteHolder>(requestCreator, uiAvailabilityChecker) {

    /**
     * Defaults to a no-op listener, so rows can be tapped before any listener is set without a
     * null check.
     */
    private var hashtagSelectedListener: HashtagAutocompleteHolder.OnHashtagSelectedListener = EmptyHashtagSelectedListener()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestsHashtagAutocompleteHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_interest_hashtag, parent, false)

        // The listener is captured when the holder is created. A later setHashtagSelectedListener
        // call reaches only holders created after it, not holders that already exist.
        return InterestsHashtagAutocompleteHolder(itemView, hashtagSelectedListener)
    }

    override fun onBindViewHolder(holder: InterestsHashtagAutocompleteHolder, position: Int) {
        // getItem must return a non-null item for every bound position; a null here throws.
        holder.applyData(getItem(position)!!)
    }

    fun setHashtagSelectedListener(
        hashtagSelectedListener: HashtagAutocompleteHolder.OnHashtagSelectedListener
    ) {
        this.hashtagSelectedListener = hashtagSelectedListener
    }

    private inner class EmptyHashtagSelectedListener : HashtagAutocompleteHolder.OnHashtagSelectedListener {

        override fun onHashtagSelected(hashtag: String) {
            // do nothing
        }
    }
}
