/*
 * Binds a safety notification row with fixed content: a template and a name, both string
 * resources, with the name link-colored, plus a placeholder avatar and a hidden verified badge.
 * Tapping the row adds a SelfBullyingPopup built from the item type to the activity's container
 * and puts it on the back stack.
 */
package com.evverel.inbox;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.reporting.selfbullying.SelfBullyingPopup;
import com.evverel.util.text.TextUtils;

class InboxItemSafetyNotificationViewHolder extends InboxItemViewHolder {
	InboxItemSafetyNotificationViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void applyData(InboxItem item) {
		super.applyData(item);
		String template = this.getContext().getString(2131888177);
		String name = this.getContext().getString(2131886146);
		name = this.applyLinkColor(name);
		this.contentTextView.setText(TextUtils.fromHtml(String.format(template, name)));
		this.avatarView.setPlaceholder(2131231828);
		this.avatarView.setImageUrl("");
		// View.GONE hides the badge and frees its space in the layout.
		this.verifiedBadge.setVisibility(View.GONE);
	}

	@Override
	protected Action<Context> getItemAction(InboxItem item) {
		return this.showSafetyInformationPopupAction(item.getType());
	}

	/**
	 * The type is captured in the anonymous Action and read only when execute runs.
	 */
	private Action<Context> showSafetyInformationPopupAction(final String type) {
		return new Action<Context>() {
			@Override
			public void execute(Context on) {
				InboxItemSafetyNotificationViewHolder.this.openSafety(on, type);
			}
		};
	}

	private void openSafety(Context context, String type) {
		// The context must be an AppCompatActivity; any other Context throws ClassCastException at
		// this cast.
		FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
		SelfBullyingPopup popUp = SelfBullyingPopup.newInstance(type);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container, popUp, "selfBullying");
		transaction.setCustomAnimations(2130772020, 2130772023, 2130772020, 2130772023);
		// The transaction goes on the back stack under the same name as the fragment tag, so
		// pressing back removes the popup.
		transaction.addToBackStack("selfBullying");
		transaction.commit();
	}
}
