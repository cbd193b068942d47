/*
 * Lists blacklist entries, each with a title, a content line and a toggle that sets the entry's
 * blocked flag. Tapping anywhere on a row flips the toggle, and the toggle's listener writes the
 * new state into the item and refreshes the list. getUnblockedItems then collects every entry
 * switched off and removes those entries from the adapter, so a second call returns only entries
 * unblocked since the first.
 */
package com.evverel.lib.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evverel.R;
import com.evverel.lib.model.BlacklistItem;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends ArrayAdapter<BlacklistItem> {

	private final LayoutInflater mLayoutInflater;

	public BlacklistAdapter(final Context pContext,
			final List<BlacklistItem> pBlacklist) {
		super(pContext, R.layout.list_item_blacklist, pBlacklist);

		mLayoutInflater = LayoutInflater.from(pContext);
	}

	/**
	 * Two passes: entries are collected by index first and removed afterwards, so removals cannot
	 * shift the loop over getCount(). Example: with [A blocked, B unblocked, C unblocked] it
	 * returns [B, C] and the adapter keeps only [A].
	 */
	public List<BlacklistItem> getUnblockedItems() {

		final List<BlacklistItem> result = new ArrayList<BlacklistItem>();

		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).isBlocked() == false) {
				result.add(getItem(i));
			}
		}

		removeUnblockedUsersFromAdapter(result);

		return result;
	}

	private void removeUnblockedUsersFromAdapter(final List<BlacklistItem> pItemsToBeRemoved) {

		for (final BlacklistItem item : pItemsToBeRemoved) {
			remove(item);
		}
	}

	@Override
	public View getView(final int pPosition, View pConvertView, final ViewGroup pParent) {

		final BlacklistItem current = getItem(pPosition);
		Holder holder;
		if (pConvertView == null) {

			pConvertView = mLayoutInflater.inflate(R.layout.list_item_blacklist, pParent, false);
			holder = new Holder();
			setupHolder(holder, pConvertView);
		} else {
			holder = (Holder) pConvertView.getTag();
		}
		applyValues(holder, current);
		return pConvertView;
	}

	private void setupHolder(final Holder holder, final View blacklistItemView) {

		holder.mItemTitle = (TextView) blacklistItemView.findViewById(R.id.textViewBlacklistItemTitle);
		holder.mItemContent = (TextView) blacklistItemView.findViewById(R.id.textViewBlacklistItemContent);
		holder.mItemAction = (ToggleButton) blacklistItemView.findViewById(R.id.buttonBlacklistBlockAction);
		// The holder is also the row's click listener, so a tap anywhere on the row toggles the
		// button.
		blacklistItemView.setOnClickListener(holder);
		blacklistItemView.setTag(holder);
	}

	private void applyValues(final Holder pHolder, final BlacklistItem item) {

		// Anonymous entries get a generic title in place of the author.
		pHolder.mItemTitle.setText(item.isAnonymous() ? getString(R.string.profile_anonymous) : item.getAuthor());

		setupContentText(pHolder, item);

		// detach the listener of a recycled row so it does not change the previous item
		pHolder.mItemAction.setOnCheckedChangeListener(null);
		pHolder.mItemAction.setChecked(item.isBlocked());
		pHolder.mItemAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton pButtonView, final boolean pIsChecked) {

				// The listener captures this bind's item, so the flag is written to the entry the
				// row shows now.
				item.setBlocked(pIsChecked);
				notifyDataSetChanged();
			}
		});
	}

	private void setupContentText(final Holder pHolder, final BlacklistItem item) {

		// Anonymous entries show the question text through a formatted HTML string; named entries
		// show @ followed by the author id.
		if (item.isAnonymous()) {
			final String schema = getString(R.string.blockedItemQuestionText);
			final String blockedText = String.format(schema, getString(R.string.settings_privacy_s_wrote), item.getQuestionText());
			pHolder.mItemContent.setText(Html.fromHtml(blockedText));
		} else {
			pHolder.mItemContent.setText("@" + item.getAuthorId());
		}
	}

	private String getString(final int pResourceId) {
		return getContext().getString(pResourceId);
	}

	private class Holder implements View.OnClickListener {

		private TextView mItemTitle;
		private TextView mItemContent;
		private ToggleButton mItemAction;

		@Override
		public void onClick(final View pClickedView) {

			// Flipping the checked state fires the change listener set in applyValues, which
			// updates the item.
			mItemAction.setChecked(!mItemAction.isChecked());
		}
	}
}
