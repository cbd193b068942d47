/*
 * One row of the interests autocomplete list. On bind, it shows the hashtag and, when positive,
 * its user count. On a tap, it reports the hashtag to the listener it was constructed with.
 */
package com.evverel.onboarding.interests

import android.view.View
import android.widget.TextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.setVisible
import com.evverel.model.domain.profile.HashtagItem
import com.evverel.features.profile.hashtags.HashtagAutocompleteHolder
import com.evverel.features.profile.hashtags.HashtagUtils

class InterestsHashtagAutocompleteHolder(
    view: View,
    private val hashtagSelectedListener: HashtagAutocompleteHolder.OnHashtagSelectedListener
) : BaseViewHolder<HashtagItem>(view), View.OnClickListener {

    private val hashtagNameTextView = view.findViewById<TextView>(R.id.item_interest_hashtag_text_view)
    private val hashtagCounterTextView = view.findViewById<TextView>(R.id.item_interest_hashtag_counter_text_view)

    override fun applyData(item: HashtagItem) {
        // The hashtag is stored as the row's tag so onClick reads the value from the latest bind,
        // even after the holder is recycled.
        itemView.setOnClickListener(this)
        itemView.tag = item.hashtag
        hashtagNameTextView.text = item.hashtag

        // A count of zero or less hides the counter instead of showing "0".
        if (item.userCount > 0) {
            hashtagCounterTextView.text = item.userCount.toString()
            hashtagCounterTextView.setVisible(true)
        } else {
            hashtagCounterTextView.setVisible(false)
        }
    }

    override fun onClick(v: View) {
        // The listener receives the tag text run through HashtagUtils.prependHashtagChar, not the
        // raw item text.
        val hashtag = HashtagUtils.prependHashtagChar(itemView.tag.toString())
        hashtagSelectedListener.onHashtagSelected(hashtag)
    }
}
