/*
 * RecyclerView adapter for hashtag suggestions. It takes its HashtagItems page by page through
 * PaginatedAdapter, inflates one row layout per holder and binds each item with applyData.
 */
package com.evverel.profile.hashtags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.network.response.UiAvailabilityChecker;

public class HashtagsAutocompleteAdapter extends PaginatedAdapter<HashtagItem, HashtagAutocompleteHolder> {

    /**
     * Starts as a no-op listener, so holders are never built with a null listener.
     */
    private HashtagAutocompleteHolder.OnHashtagSelectedListener hashtagSelectedListener;

    public HashtagsAutocompleteAdapter(PaginatedDataArray.PaginatedRequestCreator<HashtagItem> requestCreator,
                                       UiAvailabilityChecker uiAvailabilityChecker) {
        super(requestCreator, uiAvailabilityChecker);
        hashtagSelectedListener = new EmptyHashtagSelectedListener();
    }

    @Override
    public HashtagAutocompleteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_autocomplete_item, parent, false);
        // The holder keeps the listener that is current now.
        return new HashtagAutocompleteHolder(view, hashtagSelectedListener);
    }

    @Override
    public void onBindViewHolder(HashtagAutocompleteHolder viewHolder, int position) {
        HashtagItem hashtagItem = getItem(position);
        viewHolder.applyData(hashtagItem);
    }

    /**
     * Only holders created after this call receive the new listener; holders already built keep
     * the one they were given in onCreateViewHolder.
     */
    public void setOnHashtagSelectedListener(HashtagAutocompleteHolder.OnHashtagSelectedListener listener) {
        this.hashtagSelectedListener = listener;
    }

    /**
     * Default listener that ignores every selection.
     */
    private class EmptyHashtagSelectedListener implements HashtagAutocompleteHolder.OnHashtagSelectedListener {
        @Override
        public void onHashtagSelected(String hashtag) {

        }
    }
}
