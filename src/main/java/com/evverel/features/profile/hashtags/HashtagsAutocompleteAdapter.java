/*
 * Feeds a paginated list of HashtagItem rows: each row is inflated from hashtag_autocomplete_item
 * and filled by HashtagAutocompleteHolder.applyData. Each holder keeps the selection listener that
 * was set when it was created, so setOnHashtagSelectedListener should be called before rows are
 * created.
 */
package com.evverel.features.profile.hashtags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.network.utils.UiAvailabilityChecker;

public class HashtagsAutocompleteAdapter extends PaginatedAdapter<HashtagItem, HashtagAutocompleteHolder> {

    /**
     * Starts as a no-op listener so holders never receive null.
     */
    private HashtagAutocompleteHolder.OnHashtagSelectedListener hashtagSelectedListener = new EmptyHashtagSelectedListener();

    public HashtagsAutocompleteAdapter(@NonNull final PaginatedDataArray.PaginatedRequestCreator<HashtagItem> requestCreator, @NonNull final UiAvailabilityChecker uiAvailabilityChecker) {
        super(requestCreator, uiAvailabilityChecker);
    }

    @NonNull
    @Override
    public HashtagAutocompleteHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it.
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_autocomplete_item, parent, false);
        // Holders created before a later setOnHashtagSelectedListener call keep the old listener.
        return new HashtagAutocompleteHolder(root, hashtagSelectedListener);
    }

    @Override
    public void onBindViewHolder(final HashtagAutocompleteHolder holder, final int position) {
        holder.applyData(getItem(position));
    }

    public void setOnHashtagSelectedListener(final HashtagAutocompleteHolder.OnHashtagSelectedListener onHashtagSelectedListener) {
        this.hashtagSelectedListener = onHashtagSelectedListener;
    }

    private class EmptyHashtagSelectedListener implements HashtagAutocompleteHolder.OnHashtagSelectedListener {

        @Override
        public void onHashtagSelected(final String hashtag) {
            // empty;
        }
    }
}
