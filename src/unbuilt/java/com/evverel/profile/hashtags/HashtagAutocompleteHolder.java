/*
 * Binds one HashtagItem to an autocomplete row and reports taps to a listener. applyData writes
 * the hashtag text and also stores the same string as the row's tag. onClick reads that tag back,
 * so the listener gets exactly the text the row shows, and the holder keeps no field for the
 * current item.
 */
package com.evverel.profile.hashtags;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.model.domain.profile.HashtagItem;

public class HashtagAutocompleteHolder extends BaseViewHolder<HashtagItem> implements View.OnClickListener {

    public interface OnHashtagSelectedListener {
        void onHashtagSelected(String hashtag);
    }

    private final AppCompatTextView hashtagView;
    private final AppCompatTextView count;

    private final OnHashtagSelectedListener hashtagSelectedListener;

    HashtagAutocompleteHolder(View view, OnHashtagSelectedListener hashtagSelectedListener) {
        super(view);
        hashtagView = view.findViewById(R.id.hashtag);
        count = view.findViewById(R.id.count);
        view.setOnClickListener(this);
        this.hashtagSelectedListener = hashtagSelectedListener;

    }

    @Override
    public void applyData(HashtagItem item) {
        final String hashtag = HashtagUtils.prependHashtagChar(item.getHashtag());
        itemView.setTag(hashtag);
        hashtagView.setText(hashtag);
        // A count of zero or below hides the count view. This also clears a count left over from
        // an earlier item when the row is reused.
        if (item.getUserCount() > 0) {
            count.setText(String.valueOf(item.getUserCount()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is called with no null check, so the constructor must be given a non-null
        // one.
        hashtagSelectedListener.onHashtagSelected((String) itemView.getTag());
    }

}
