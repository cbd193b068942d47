/*
 * Section header holder whose root view is itself the text view; each bind only sets the header
 * title.
 */
package com.evverel.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.core.adapter.BaseViewHolder;

public class ViewHolderHeader extends BaseViewHolder<SearchItemHeader> {

    private final AppCompatTextView sectionHeader;

    ViewHolderHeader(final View itemView) {
        super(itemView);
        // The cast requires the inflated root to be an AppCompatTextView, or construction fails
        // with ClassCastException.
        sectionHeader = (AppCompatTextView) itemView;
    }

    @Override
    public void applyData(final SearchItemHeader item) {
        sectionHeader.setText(item.headerTitle);
    }

}
