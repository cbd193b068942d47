/*
 * Binds one hashtag suggestion to a list row and reports the tapped row's hashtag to a listener.
 * applyData stores the displayed text as the row view's tag, and onClick reads that tag back, so a
 * click reports whatever text was bound last.
 */
package com.evverel.features.profile.hashtags;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.model.domain.profile.HashtagItem;

/**
 * View holder of hashtag autocomplete list items
 */
public class HashtagAutocompleteHolder extends BaseViewHolder<HashtagItem> implements View.OnClickListener {

    private final AppCompatTextView hashtagView;
    private final AppCompatTextView count;
    private final OnHashtagSelectedListener hashtagSelectedListener;

    HashtagAutocompleteHolder(final View itemView, final OnHashtagSelectedListener hashtagSelectedListener) {
        super(itemView);
        hashtagView = itemView.findViewById(R.id.hashtag);
        count = itemView.findViewById(R.id.count);
        itemView.setOnClickListener(this);
        this.hashtagSelectedListener = hashtagSelectedListener;
    }

    @Override
    public void applyData(final HashtagItem hashtagItem) {
        // The prefixed form is both shown and stored as the tag, so the listener receives the text
        // with the hashtag character.
        String hashtagText = HashtagUtils.prependHashtagChar(hashtagItem.getHashtag());
        itemView.setTag(hashtagText);
        hashtagView.setText(hashtagText);
        // A count of zero or less hides the count view entirely; for example, 5 is shown as "5"
        // and 0 is shown as nothing.
        if (hashtagItem.getUserCount() > 0) {
            count.setText(String.valueOf(hashtagItem.getUserCount()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // The cast relies on applyData having stored a String tag on this row.
        hashtagSelectedListener.onHashtagSelected((String) itemView.getTag());
    }

    public interface OnHashtagSelectedListener {
        void onHashtagSelected(String hashTag);
    }
}
