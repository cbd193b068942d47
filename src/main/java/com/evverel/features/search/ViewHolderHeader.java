/*
 * Shows a search section header by writing the item's title into the row, whose root view is
 * itself the text view.
 */
package com.evverel.features.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.core.adapter.BaseViewHolder;

public class ViewHolderHeader extends BaseViewHolder<SearchItemHeader> {

	private final AppCompatTextView sectionHeader;

	ViewHolderHeader(View itemView) {
		super(itemView);
		// The row's root view must be an AppCompatTextView, or this cast throws ClassCastException
		// when the holder is built.
		this.sectionHeader = (AppCompatTextView) itemView;
	}

	@Override
	public void applyData(final SearchItemHeader item) {
		sectionHeader.setText(item.headerTitle);
	}

}
